package com.elsarix.extension.networkinfo;

public final class R
{
	private R()
	{
	}
	

	public static final class string
	{
		private string()
		{
		}
		
		public static final int networkinfo_extensionid		= 2131624020;
	}	
	

}
