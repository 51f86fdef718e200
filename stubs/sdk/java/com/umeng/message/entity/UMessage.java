// Stand-in for the Umeng push SDK's UMessage (no registry serves that SDK): one pushed message.
package com.umeng.message.entity;

public class UMessage {

	/** The message's custom payload. */
	public String custom;
}
