package events;

/**
 * Posted by App.logout. TCP_service closes its connection and stops when it arrives.
 */
public class LogoutEvent {
}
