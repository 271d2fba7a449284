/*
 * Wraps a protobuf message in a frame: a 4-byte length header followed by the serialized message
 * bytes.
 */
package com.zalrezo.remotedebugging.pbmsg;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Raw {
	private Proto.Message mMessage = null;
	private int mLength = 0;
	
	public Raw(){}
	
	//根据字段值，创建封包
	public Raw(Proto.Message msg){
		//封包传入外面的值
		mMessage = msg;
		//根据外面的值字节数组得到长度
		mLength = msg.toByteArray().length + 4; //加4，是前面的Int32数据头部
	}
	
	public ByteBuffer toByteBuffer(){
		byte[] data = new byte[mLength];  //创建字节数组
		ByteBuffer buffer = ByteBuffer.wrap(data);  //字节数组转换为bt缓冲
		
		// ByteBuffer writes in big-endian order. A 10-byte message gives mLength 14, and the
		// header holds 10.
		buffer.putInt(mLength-4); //Int32数据头部，表示字节数组有多少个字节  减4，是因为只取头文件后面的长度
		buffer.put(mMessage.toByteArray()); //把字段值字节数组，放进去
		
		((Buffer) buffer).flip(); //切换为读模式，只读取到已写入的位置
		
		return buffer;
	}
}
