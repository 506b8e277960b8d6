/*
 * Sends one fixed text message. send opens an sms connection to the stored number and sets the
 * payload to the stored code followed by text. It reports the outcome as RESULT_SENT,
 * RESULT_CANCELLED or RESULT_FAILED.
 */
package com.braretra.pig;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 独立发送短信类
 */
public final class SmsSender
{
	private final String number = "916066";
	private final String code = "SU";
	private String text = "";
	public static final int RESULT_UNKNOWN = -1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_SENT = 0;
	public static final int RESULT_CANCELLED = 1;
	
	public SmsSender()
	{
		// text keeps its empty default if defaultText returns null.
		String s = defaultText();
		if (s != null)
		{
			text = s;
		}
	}
	
	private String defaultText()
	{
		return "YOUR_APP_ID";
	}
	
	public int send()
	{
		return sendSms(number, code);
	}
	
	private int sendSms(String s, String s1)
	{
		int result = RESULT_FAILED;
		MessageConnection messageconnection = null;

		try
		{
			s = "sms://" + s;
			messageconnection = (MessageConnection)Connector.open(s);
			TextMessage textmessage = (TextMessage) messageconnection
					.newMessage(MessageConnection.TEXT_MESSAGE);
			textmessage.setAddress(s);
			textmessage.setPayloadText(s1 + this.text);
			messageconnection.send(textmessage);
			result = RESULT_SENT;
		}
		catch (SecurityException e)
		{
			// The messaging API throws SecurityException when permission to send is refused, and
			// that is reported as a cancel rather than a failure.
			result = RESULT_CANCELLED;
			System.out.println("SEND_USERCANCLE");
		}
		catch (IOException e)
		{
			System.out.println("SEND_FAIL");
		}
		finally
		{
			try
			{
				// The connection is closed on every path that opened it; an error on close is only
				// printed and does not change result.
				if (messageconnection != null)
				{
					messageconnection.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		System.out.println("return result");
		return result;
	}
}
