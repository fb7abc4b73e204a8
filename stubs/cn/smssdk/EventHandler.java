// Stand-in for the SMS sign-in SDK (not served by any registry): the callback that SMSSDK
// answers every request through.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
