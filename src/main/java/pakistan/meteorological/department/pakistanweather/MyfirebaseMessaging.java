/*
 * Subclasses Firebase's messaging service without overriding anything, so every callback keeps its
 * inherited behaviour.
 */
package pakistan.meteorological.department.pakistanweather;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyfirebaseMessaging extends FirebaseMessagingService{

}
