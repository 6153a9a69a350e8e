/*
 * Subclasses Firebase's instance-ID service without overriding anything, so every callback keeps
 * its inherited behaviour.
 */
package pakistan.meteorological.department.pakistanweather;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class Myfirebaseidservice extends FirebaseInstanceIdService{

}
