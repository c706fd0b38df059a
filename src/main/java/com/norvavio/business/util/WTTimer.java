/*
 * Schedules a one-shot or repeating task on a java.util.Timer thread. Each run posts a message to
 * a Handler, and the Handler calls the current listener's onTimeOut on the thread whose Looper it
 * was bound to when this object was created.
 */
package com.norvavio.business.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class WTTimer
{
	private Timer _timer;
	private ITimer _listener;
	private static final int _sMessageTimeOut = 9;

	public interface ITimer
	{
		void onTimeOut();
	}

	public void cancel()
	{
		if (_timer != null)
		{
			// Once cancelled, a java.util.Timer rejects new tasks, so a later schedule call on
			// this object throws IllegalStateException.
			_timer.cancel();
		}
	}

	public void onTimeOut()
	{
		if (_listener != null)
		{
			_listener.onTimeOut();
		}
	}

	public WTTimer()
	{
		super();
		_timer = new Timer();
	}

	public void schedule(ITimer listener, long delay)
	{
		schedule(listener, delay, false);
	}

	public void schedule(ITimer listener, long delay, boolean isPeriod)
	{
		// Each call replaces the single listener, so tasks scheduled earlier also report to the
		// newest listener.
		_listener = listener;
		if (_timer != null)
		{
			TimerTask timerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					Message message = new Message();
					message.what = _sMessageTimeOut;
					handler.sendMessage(message);

				}

			};
			if (isPeriod)
			{
				// A repeating task uses the delay as its period as well: a delay of 1000 ms gives
				// runs at about 1, 2 and 3 seconds.
				_timer.schedule(timerTask, delay, delay);
			}
			else
			{
				_timer.schedule(timerTask, delay);
			}
		}
	}

	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case _sMessageTimeOut:
				onTimeOut();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
}
