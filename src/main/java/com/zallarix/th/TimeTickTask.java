/*
 * Timer task that passes the current Unix time, in whole seconds, to the service's onTimeTick on
 * each run.
 */
package com.zallarix.th;

import java.util.TimerTask;

class TimeTickTask extends TimerTask
{
	final DYNotificationService service;

	TimeTickTask(DYNotificationService service)
	{
		super();
		this.service = service;
	}

	@Override
	public void run() 
	{
		int timestamp = (int)(System.currentTimeMillis()/1000);			
		service.onTimeTick(timestamp);
	}
}
