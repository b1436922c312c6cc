/*
 * Turns the byte stream from a wearable device into callbacks and builds the commands sent back to
 * it. The constructor first reads a licence asset, runs it through native Aes and checks its JSON
 * fields, and only then sets up the framing state. getArray appends incoming bytes. Check then
 * cuts complete frames using the big-endian length in bytes 6–7, and ParserData dispatches each
 * frame on its command byte 8 to onPacket handlers that report to the registered
 * OnBleNotification. Several handlers send the next request (ComposePacket bytes through Send)
 * after handling a reply, so a single request can start a chain of replies.
 */
package com.drariro.air.ble;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class Parser {
	/**
	 * Set by getSpData so that the next command-4 reply starts a data request instead of reporting
	 * onSetTime.
	 */
	private boolean readSpData=false;
	/**
	 * Sleep data arrives as three 120-byte chunks, stored at offsets 0, 120 and 240 before the
	 * native parse.
	 */
	private byte[] sleepData=new byte[360];
	private OutputStream outstream;
	/**
	 * Collects raw incoming bytes until a whole frame is present; buf_Len counts the valid bytes
	 * at its start.
	 */
	private byte[] buffer;
	/**
	 * A single read fills at most these 512 bytes of the licence asset.
	 */
	private byte[] licence=new byte[512];
	private ComposePacket composePacket;
	private native int getDetailCode(byte[] value);
	private native int getSecretCode(byte []value);
	public native int getCurrentCal(byte []value);
	public native int getCurrentDis(byte[] value);
	public native int getCurrentStep(byte[] value);
	public native int getCurrentBat(byte[] value);
	private native byte[] Aes(byte[] src,int type);
	private native Raw[] getRawSteps(byte[] value);
	@SuppressWarnings("unused")
	private native Sleep getSleepParser(byte[] value);
	private int buf_Len;
	private String mac;
	/**
	 * Copy of the current complete frame; every handler reads fields from it by fixed offset.
	 */
	private byte[] packet;
	/**
	 * Frame length read from the header; it is only meaningful while _isFindLen is true.
	 */
	private int packet_Len;
	/**
	 * True once the header of the pending frame has been read, so Check does not re-read it on
	 * later chunks.
	 */
	private  boolean _isFindLen;
	/**
	 * May be null; every callback site checks it before use.
	 */
	private OnBleNotification onble;
	
	static {
		// The native methods above all come from this library, so it must load before any instance
		// is used.
		System.loadLibrary("parser-air");
	}
	
	public Parser(OutputStream outputstream,Context context,String mac)throws Exception
	{
		   
		    InputStream  inputstream=null;
		    try{
		    	// The asset name is the package name plus "_licence.mil"; a failure to open is
		    	// swallowed so that the null check below reports it.
		    	inputstream=context.getAssets().open(context.getPackageName()+"_licence.mil");
		    }catch(Exception e)
		    {
		    	
		    }
		    if(inputstream==null)throw new Exception("licence not found");
			// An empty asset makes read return -1, which ends in "licence empty".
			int len=inputstream.read(licence);
			if(len>=0)
			{
				byte[] bytes=new byte[len];
				System.arraycopy(licence, 0,bytes, 0, len);
				// Only the bytes actually read are passed to native Aes with mode 1, and the
				// result is parsed as JSON text.
				byte[] decrypted=this.Aes(bytes, 1);
				JSONObject jsonObject=new JSONObject(new String(decrypted));
				if(!jsonObject.has("type"))throw new Exception("licence miss value");
				int type=jsonObject.optInt("type",0);
				// Licence types other than 1 expire: "Invaluable" is compared as a number with
				// today's yyyyMMdd value, and a missing value defaults to 0, so it always fails.
				if(type!=1)
				{
					long invaluable=jsonObject.optLong("Invaluable", 0);
					if(invaluable< Integer.valueOf((new SimpleDateFormat("yyyyMMdd")).format(new Date())))
					{
						throw new Exception("licence time out");
					}
				}
				// The licence's "packet" field must equal the running app's package name.
				if(!context.getPackageName().equals(jsonObject.optString("packet")))throw new Exception("licence packet error");
			}else
			{
				throw new Exception("licence empty");
			}
		
		// Framing state is set up only after the licence passes, because every failure above
		// throws.
		_isFindLen = false;
		packet = new byte[1024];
		buffer = new byte[1024];
		packet_Len=0;
		buf_Len=0;
		this.outstream=outputstream;
		this.composePacket=new ComposePacket(context);
		this.mac=mac;
	}
	
	@SuppressWarnings("unused")
	public void getArray(byte[] value,int Length) {
		if(buffer==null)return;
		// Locking on buffer keeps appends and frame extraction from interleaving between threads.
		synchronized (buffer) {
			try {
				// A buffer that is already full drops this chunk and restarts the count from zero.
				if(buf_Len>=buffer.length)buf_Len=0;
				else if(Length<0||Length>value.length||Length>buffer.length-buf_Len)
				{
					buf_Len=0;
					_isFindLen=false;
				}
				else
				{
					System.arraycopy(value, 0, buffer, buf_Len, Length);
					buf_Len += Length;
					// Check may take out several frames from one chunk.
					Check(); 
				}
			} catch (Exception e) {
				buf_Len=0;
				_isFindLen=false;
				e.printStackTrace();
			}
		}
	}
	
	public void setTime(int step,int distance,int cal)
	{
		synchronized (this) {
			Send(composePacket.ComposePacket04(step,distance,cal));	
		}
		
	}
	public void setStepLen(int len)
	{
		Send(composePacket.ComposeStepLen(len));	
	}
	/**
	 * getSpData uses this overload, and the device's command-4 reply drives the data chain.
	 */
	@Deprecated
	public void setTime(Calendar calendar)
	{
		synchronized (this) {
			Send(composePacket.ComposePacketTime(calendar));	
		}
		
	}
	@Deprecated
	public void SendCallIncome(String caller) {
		byte[] byt = composePacket.ComposeCall2(caller);
		Send(byt);
	}
	@Deprecated
	public void SendCallWithNumber(String number)
	{
		byte[]byte_value=composePacket.ComposeCallWithNumber(number);
		Send(byte_value);
	}
	
	public void SendMsgIncome() {
		byte[] byt = composePacket.ComposeMSG((byte) 1);
		Send(byt);
	}
	public void SendNotification(String msg1,String msg2) throws Exception
	{
		byte[] byt = composePacket.composeNotification(msg1,msg2,false);
		Send(byt);
	}
	
	
	
	public void SendPhoneCall(String msg1,String msg2) throws Exception
	{
		byte[] byt = composePacket.composeNotification(msg1,msg2,true);
		Send(byt);
	}
	
	public void SendCallEnd() {
		byte[] byt = composePacket.ComposeCallEnd();
		Send(byt);
	}

	
	
	private void SendOnDeviceOut()
	{
	}
	private void SendOnDeviceIn()
	{
	}
    
    /**
     * IOException is printed and swallowed, so callers get no sign that the write failed.
     */
    private void Send(byte[] data)
    {
    try {
		outstream.write(data, 0, data.length);
	} catch (IOException e) {
		e.printStackTrace();
	}
    	
    }
    
 	private void Check()
	{
		// At least 8 bytes are needed before the length in bytes 6 and 7 can be read.
		if (!_isFindLen && buf_Len >= 8)
		{
			// packet length is stored big-endian in bytes 6 and 7
			int value1=(buffer[6] & 0xFF);
			int value2=(buffer[7] & 0xFF);
			packet_Len = (value1<<8)+value2;
			// A frame longer than the 1024-byte arrays could never fit, so the buffer is dropped
			// and the header searched again.
			if (packet_Len > buffer.length || packet_Len > packet.length)
			{
				buf_Len = 0;
				return;
			}
			_isFindLen = true;
		}
		// Once a full frame is buffered it is consumed. The recursion handles frames that arrive
		// back to back: 40 buffered bytes holding two 20-byte frames give two dispatches.
		if (_isFindLen && buf_Len >= packet_Len)
		{
			ParserData();
			// A zero length consumes nothing, so re-running Check would read the same header
			// again; the buffer is cleared instead.
			if (packet_Len > 0)
				Check();
			else
				buf_Len = 0;
		}

	}
 	private void ParserData()
  	{
  		// Cleared first so that the next Check reads the header of the following frame.
  		_isFindLen = false;
  		
  		System.arraycopy(buffer,0, packet, 0, packet_Len);
  		buf_Len -= packet_Len;
  		// Moves the leftover bytes to the front so the next frame's header sits at offset 0 again.
  		System.arraycopy(buffer, packet_Len, buffer, 0, buf_Len);
  		// Byte 8 holds the command. Unknown commands are consumed and ignored.
  		switch((int)packet[8]&0xff)
  		{
  		case 1:
  			onPacket01();
  			break;
  		case 4:
  			if(readSpData)
   			{
   				readSpData=false;
   				requestData();
   			}
   			else
   			{
   				if(onble!=null)
   				onble.onSetTime();
   			}
  			break;
  		case 8:
  			onPacket08();
  			break;
  			
  		case 158:
  			onPacket9E();
  			break;
  		case 146://设备离线
  			
  			onPacket92();
  			
  			break;
  		case 144:
  			onPacket90();
  			break;
  		default:
  			break;
  		}
  	}
 	
 	
 	
 	
	private void onPacket01()
	{
		// Byte 9 holds the sub-command.
		switch(packet[9]&0xff)
		{
		case 0:
			SendOnDeviceIn();
			break;
		case 1:
			SendOnDeviceIn();
			break;
		case 0x0D:
			SendOnDeviceOut();
			break;	
		case 22:
			SendLostDelay(true,100);
			break;
		case 23:
			SendLostDelay(false,100);
			break;
		case 24:
			break;
		case 25:
			break;
		case 27:
			break;
		case 28:
			break;
		}
	}
   	private void onPacket04()
  	{
   		requestData();
  	}
   	
   
   
    /**
     * Sets the flag, then sends the time. The command-4 reply then calls requestData, and the
     * sub-replies 1–3 of command 8 keep requesting until sub 0 reports onSpDataFinished.
     */
    public void getSpData()
   	{
   		this.readSpData=true;
   		this.setTime(Calendar.getInstance());
   	}
	
    private void SendLostDelay(boolean isOn, int delay)
	{
	}
    private void SendLostDelay(boolean antilost, int delay, int languge, int handup, int height)
	{
	}
   
   
    
    private void requestData()
    {
    	Send(this.composePacket.ComposeData((byte)0));
    }
    
    

    
 	private void onPacket08()
  	{
 		
  		// On a failed check, byte 9 is reported and all buffered bytes are dropped, including any
  		// frame that followed.
  		if(this.CheckPacket(packet)==false)
  		{
  			if(onble!=null)
  			onble.onCrcError(packet[9]);
  			buf_Len = 0;
  			return;
  		}
  	  switch((int)packet[9]&0xff)
    	{
    	case 0://没有更多数据
    		onPacket0800();
    		break;
    	case 01://返回一天总的记步数
    		onPacket0801();
    		break;
    	case 2:
    		onPacket0802();
    		break;
    	case 3:
    		onPacket0803();
    		break;
    	case 4://睡眠信息
    		onPacket0804();
    		break;	
    	case 5:
    		onPacket0805(packet);
    		break;	
    	case 6:
    		break;
    	case 7:
    		break;
    	   
    	}

  	}
  
 	private void onPacket0800()
 	{
 		if(onble!=null)
 		onble.onSpDataFinished();
 	
 	}
 	
 	public void setOnBleNotification(OnBleNotification onble)
 	{
 		this.onble=onble;
 		
 	}
 	
 	private void onPacket0805(byte[] byteValue)
 	{
 		if(this.CheckPacket(byteValue))
 		{
 		// Steps come from bytes 10–13 and calories from bytes 14–17, both big-endian.
 		long stepvalue5= (((byteValue[10]&0xff)<<24)+((byteValue[11]&0xff)<<16)+((byteValue[12]&0xff)<<8)+(byteValue[13]&0xff));
 	    long cal=(((byteValue[14]&0xff)<<24)+((byteValue[15]&0xff)<<16)+((byteValue[16]&0xff)<<8)+(byteValue[17]&0xff));
 	    // Distance is steps × 6 and calories are scaled by 100. For example, 1000 steps give
 	    // distance 6000.
 	    long distance=stepvalue5*6l;
 	    cal=cal*100l;
		if(onble!=null)
		onble.onGetAdvSp(stepvalue5, distance, cal);
 		}
 	}
 	
 	
 	
 	private void onPacket0801()
 	{
 		// Each history reply asks for the next record, so the chain runs until the device answers
 		// with sub 0.
 		this.parserStepHistory(packet);
		this.requestData();
 	}
 	private void onPacket0802()
 	{
 		 if(CheckPacket(packet))
          {
 		Raw[] spdata=null;
 		
 		// The native detail length plus 12 gives the number of leading frame bytes passed to
 		// getRawSteps.
 		int len=this.getDetailCode(packet)+12;
        byte[]value=new byte[len];
        System.arraycopy(packet, 0, value, 0,len);
        spdata=getRawSteps(value);
        
        if(onble!=null)
        onble.onGetRawSp(spdata);
        this.requestData();
          }
 	}
 	
 	private void onPacket0803()
 	{   
 		 this.parserStep1(packet);
		 this.requestData();
 	}
 	
 public void SendGetSleep()
 {
	Send(this.composePacket.ComposeSleepData((byte) 4,(byte)1));	
 }
 	
 	private void onPacket0804()
 	{
 		// Byte 10 gives the chunk index. Each chunk copies 120 bytes from offset 11 and asks for
 		// the next one; chunk 3 triggers the parse, whatever earlier chunks were stored.
 		switch(packet[10]&0xff)
  		{
  		case 1:
  			System.arraycopy( packet, 11, sleepData, 0,120);
  			Send(this.composePacket.ComposeSleepData((byte) 4,(byte) 2));
  			break;
  		case 2:
  			System.arraycopy( packet, 11, sleepData, 120,120);
  			Send(this.composePacket.ComposeSleepData((byte) 4,(byte) 3));
  			break;
  		case 3:
  			System.arraycopy( packet, 11, sleepData, 240,120);
  			if(onble!=null)
  			onble.onGetSleepData(getSleepParser(sleepData));
  			break;
  		}
 	}
 	
 	private void setAirDisplay(int languge,int handup)
	{
    	Send(composePacket.ComposeAirDisplay(languge,handup)); 
	}
 	/**
 	 * getSecretCode gives the checked length. All but the last two bytes are copied, MLink.encrypt
 	 * runs over len−2 bytes, and the frame passes when the copy's last two bytes match the
 	 * frame's. Any exception, such as a bad length, counts as a failure.
 	 */
 	private boolean CheckPacket(byte[]value)
   	{
   		boolean isOk=false;
   		try {
   			int len=getSecretCode(value);
   			byte[] temp_byte=new byte[len];
   			System.arraycopy(value, 0, temp_byte,0,len-2);
			MLink.encrypt(temp_byte, temp_byte.length-2);
			if(temp_byte[len-2]==value[len-2]&&temp_byte[len-1]==value[len-1])isOk=true;
		} catch (Exception e) {
			e.printStackTrace();
			isOk=false;
		}
   		return isOk;
   	}
 	
 	/**
 	 * Returns the step count, or -1 when the check fails.
 	 */
 	private long parserStep1(byte[] value1)
	{ long spvalue=-1;
	if(CheckPacket(value1))
	{
	    int battery=getCurrentBat(value1);//电池
		int cal1=getCurrentCal(value1);//卡路里
		int stepvalue=getCurrentStep(value1);
		int distance1=getCurrentDis(value1);
		if(onble!=null)
		onble.onGetCurSp(stepvalue, distance1, cal1, battery);
		spvalue=stepvalue;
	}
	return spvalue;
	}
 	
 	/**
 	 * Joins the response lines with no separators; on any error it returns whatever was read so
 	 * far, possibly "".
 	 */
 	private static String sendGet(String url) {
		String result = "";
		BufferedReader in = null;
		try {
			String urlNameString = url;
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			connection.connect();
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
 	
	private void parserStepHistory(byte[] value)
	{
		if(CheckPacket(value))
		{
		   // The year is byte 11 plus 2000; month and day come from bytes 12 and 13, zero-padded.
		   String date=String.format("%1$04d-%2$02d-%3$02d" ,(value[11]&0xff)+2000,(value[12]&0xff), (value[13]&0xff));
           long calories=getCurrentCal(value);
           long step=getCurrentStep(value);
           long distance=getCurrentDis(value);
           if(onble!=null)
           onble.onGetHisSp(date, step, distance, calories);
		}
	}
	
	private void onPacket90()
 	{
 		
    	switch((int)packet[9]&0xff)
   	    {
   	    case 01:
   	    	// Only sub 1 with byte 10 equal to 0x90 and byte 11 equal to 4 reports an incoming
   	    	// call.
   	    	if(((int)packet[10]&0xff)==0x90)
   	    		switch((int)packet[11])
   	    		{
   	    		case 04:
   	    			if(onble!=null)
   	  	    		onble.onGetCallphone();
   	    			break;
   	    		}
   	    	break;	
   	    }
 	}
	
	private void onPacket92()
 	{
		SendOnDeviceOut();
		if(onble!=null)
		onble.onDeviceoff();
 	}
	private void closeLostOnnight(int value)
	{
	}
	
	private void onPacket9E()
 	{
		switch(packet[9])//sub1
		{
		case 0://写配置
			onPacket9E00();
			break;
		case 1://读配置
			onPacket9E01();
			break;
		default:
			break;	
		}
 	}
	public void setHZAir(boolean isOnHz)
	{
		// true is sent as 0 and false as 1.
		this.Send(composePacket.ComposePacket0805(isOnHz?0:1));
	}
	public void sendAirDisplay(int languge,int handup)
	{
		this.Send(composePacket.ComposeAirDisplay(languge, handup));
	}
	private void onPacket9E00()
	{
		// Byte 11 names the setting that was written. Known IDs get their own callback; any other
		// is passed raw to onSettingsChanged.
		switch(packet[11])//sub2
		{
		case 04:
			if(onble!=null)
			onble.onStepLenSet();
			break;
			
		case 05:
			if(onble!=null)
			onble.onVibrateSet();
			break;
		case 07:
			if(onble!=null)
			onble.onAlarmSet();
			break;	
		case 0x0d:
			if(onble!=null)
			onble.onAirDisplaySet();
			break;	
		case 0x25:
			if(onble!=null)
			onble.onPressVibrateSet();
			break;	
		default:
			if(onble!=null)
			onble.onSettingsChanged(packet[11]);
			break;	
			
		}
	}
	public void sendPressVibrate(boolean onPress)
	{
		this.Send(this.composePacket.composePress(onPress));
	}
	/**
	 * Reads the settings reply. Each setting is marked by 0x9E followed by an ID byte, a length
	 * byte at i+2 and its value from i+3. Each loop scans separately and stops at the first match.
	 * Only IDs 4, 5, 7, 0x0d, 0x25, 0x14, 0x15 and 0x16 put entries into the map passed to
	 * onGetSettings.
	 */
	private void onPacket9E01()
	{
		HashMap<String,Object>hashMap=new HashMap<String, Object>();
		String string_value="";
		String string_value2="";
		String string_value3="";
		String string_value4="";
		String string_value5="";
		String string_value6="";
		// The scan limit is the frame length minus 4. For example, bytes 6–7 of 0x00 0x30 give 48
		// − 4 = 44.
		int len = ((int) (packet[6] & 0xFF)<<8) +(packet[7] & 0xFF)-4;
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 01) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 9) {
				int value=packet[i + 3]&0xff;
				break;
			}
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 02) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 03) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 04) {
				int steplen=packet[i + 3]&0xff;
				hashMap.put("steplen", steplen);
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 05) {
				int value=packet[i + 3]&0xff;
				 byte[] value2=new byte[1];
				 System.arraycopy(packet, i+3, value2, 0, value2.length);
				 hashMap.put("Vibrate", value2[0]);
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 06) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 07) {
				int  value1=(packet[i + 3])&0xff;
				int  value2=(packet[i + 4])&0xff;
				int  value3=(packet[i + 5])&0xff;
				int  value4=(packet[i + 6])&0xff;
				int  value5=(packet[i + 7])&0xff;
				int  value6=(packet[i + 8])&0xff;
				int  value7=(packet[i + 9])&0xff;
				int  value8=(packet[i + 10])&0xff;
				// When 0x9E 0x23 follows the six alarm bytes, the next two bytes are week masks
				// for the two alarms.
				if((value7==0x9E)&&(value8==0x23)){
					String value9=transform(packet[i+11]);
					String value0=transform(packet[i+12]);
					StringBuffer weekBuffer1=new StringBuffer("");
					// skip the highest bit, join the remaining week bits with "-"
					for(int t=1;t<value9.length();t++){
						weekBuffer1.append(value9.charAt(t));
						if(t!=value9.length()-1){
							weekBuffer1.append("-");
						}
					}
					StringBuffer weekBuffer2=new StringBuffer("");
					for(int t=1;t<value0.length();t++){
						weekBuffer2.append(value0.charAt(t));
						if(t!=value0.length()-1){
							weekBuffer2.append("-");
						}
					}
					
				
					hashMap.put("oneAlarmWeek", weekBuffer1.toString());
					hashMap.put("twoAlarmWeek", weekBuffer2.toString());
				}
				// The six raw alarm bytes are stored whether or not week masks were found.
				byte[] value=new byte[6];
				System.arraycopy(packet, i + 3, value, 0, value.length);
				
				hashMap.put("AlarmsSettings",value);

				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 8) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 0x0d) {
				byte value2=packet[i + 5];
				byte value1=packet[i+4];
				hashMap.put("liftwrist", value2);
				hashMap.put("languge", value1);
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x10) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 0x11) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x25) {
				// This value is not masked, so bytes of 0x80 or more come out negative.
				int value=packet[i + 3];
				hashMap.put("pressVibrate", value);
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 0x12) {
				int value=packet[i + 3]&0xff;
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x13) {
				int value=((packet[i + 3])&0xff)+((packet[i+4]&0xff)<<8);
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 0x14) {
				// Reads up to the length byte's count of characters, stopping at a zero byte; each
				// byte becomes one char. A name whose first byte is zero never reaches the map.
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value += (char) packet[i + 3+k];//蓝牙名称
					hashMap.put("deviceName", string_value);//蓝牙名称
				}
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			// The device ID is only read when its length byte is 0x10.
			if (((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x15)&&((packet[i+2]&0xff)==0x10)) {
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value2 += (char) packet[i + 3+k];
					hashMap.put("deviceId", string_value2);
				}
				
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff )== 0x9E && (packet[i + 1]&0xff) == 0x16) {
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value3 += (char) packet[i + 3+k];
					hashMap.put("hexVer", string_value3);
				}
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff) == 0x9E && (packet[i + 1]&0xff) == 0x17) {
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value4 += (char) packet[i + 3+k];
				}
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x18) {
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value5 += (char) packet[i + 3+k];
				}
				break;
			} 
		}
		for (int i = 10; i < len; i++) {
			if ((packet[i]&0xff)== 0x9E && (packet[i + 1]&0xff) == 0x19) {
				for (int k = 0; k < packet[i + 2]; k++) {
					if (packet[i + 3+k] == 0) {
						break;
					}
					string_value6+= (char) packet[i + 3+k];
				}
				break;
			} 
		}
		if(onble!=null)
		onble.onGetSettings(hashMap);
	}
	public void readConfig()
	{
		Send(this.composePacket.ComposeLEConfig2());
	}
	
	public void setAlarm(int data[],String d1,String d2)
	
	{
		
	// data holds enable, hour and minute for alarm 1, then the same three for alarm 2; an enable
	// flag counts as on only when it equals 1.
	boolean alarm1_en=data[0]==1;
	int  alarm1_h=(data[1]);//alarm_h
	int  alarm1_m=(data[2]);//alarm_m
	boolean alarm2_en=data[3]==1;//alarm2_en
	int  alarm2_h=(data[4]);//alarm_h
	int  alarm2_m=(data[5]);//alarm_m
	Send(composePacket.ComposeAlarm(alarm1_en, alarm1_h, alarm1_m, alarm2_en, alarm2_h, alarm2_m,d1,d2));
	
		
	
	}
	/**
	 * Returns exactly 8 binary digits. For 5, "101" is padded to "00000000101" and cut to
	 * "00000101". For a negative byte, toBinaryString gives 32 digits and the cut keeps the last
	 * 8.
	 */
	private String transform(byte x){
		String temp=Integer.toBinaryString(x);
		int len=temp.length();
		if(len<8||x<0){
			 temp="00000000"+temp;
			 
			  temp=temp.substring(len,8+len);
		}
		
		return temp;
	}
	
	private void setName(String name)
	{
	}
	
	public void setVibrateEn(boolean vibrate_en)
	{
		Send(this.composePacket.composeVibrateEn(vibrate_en));
	}
	
	private void setConfigVibrateAction(int []setting)
	{
	}
	
	@Deprecated
	private void setConfigYaoyaoAction(int onoff)
	{
	}
	
	private void setConfigShutdown()
	{
		Send(this.composePacket.composeConfigPacket_shutdown());
	}
	
}
