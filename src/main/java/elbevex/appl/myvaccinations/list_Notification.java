/*
 * Carries one notification's id, message, date and time as strings for display or listing. The
 * constructor sets all four, and each has a getter and a setter, so any holder of the object can
 * replace a field later.
 */
package elbevex.appl.myvaccinations;

public class list_Notification {

 	private String notification_id;
 	private String notification_message;
 	private String notification_date;
  	private String notification_time;

    /**
     * Arguments go in the order id, message, date, time. None is checked or parsed, so null or any
     * text is kept as given.
     */
    public list_Notification(String notificationId,String message, String date, String time) {
        notification_id = notificationId;
        notification_message = message;
        notification_date = date;
        notification_time = time;
    }
    public String getNotification_message() {
		return notification_message;
    }
    public void setNotification_message(String notification_message) {
		this.notification_message = notification_message;
	}

	public String getNotification_id() {
		return notification_id;
	}
	public void setNotification_id(String notification_id) {
		this.notification_id = notification_id;
	}
	public String getNotification_date() {
		return notification_date;
	}
	public void setNotification_date(String notification_date) {
		this.notification_date = notification_date;
	}
	public String getNotification_time() {
		return notification_time;
	}
	public void setNotification_time(String notification_time) {
		this.notification_time = notification_time;
	}


}
