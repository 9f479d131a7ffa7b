/*
 * Drives a CH34x USB serial adapter during an update. The constructor creates the driver, and if
 * USB host is not supported it shows a dialog whose button exits the process. PortOpen toggles the
 * link: it closes an open port, or else resumes the device list, initialises the UART and applies
 * the stored line settings through PortBaudSet. The settings dialogs only change the stored baud,
 * data, stop, parity and flow fields, so a change takes effect at the next PortBaudSet or open.
 * Status text from each open and configure step is appended to result, which the text methods
 * return.
 */
package com.melmerio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import cn.wch.ch34xuartdriver.CH34xUARTDriver;

/**
 * 处理升级中串口打开 或关闭
 */
public class UpdatePPWithUartDriver {

	private Activity mActivity;
	private boolean isUsbOpen;
	/**
	 * Line settings default to 38400 baud, 8 data bits, 1 stop bit, parity 0 and flow 0. Parity
	 * and flow hold indexes into the name arrays used by the settings dialog.
	 */
	private int baudPort = 38400;
	private byte dataPort = 8;
	private byte stopPort = 1;
	private byte parityPort = 0;
	private byte flowPort = 0;

	private CH34xUARTDriver usbDriver;
	/**
	 * A log string that only grows: open, configure and parameter-listing steps append to it, and
	 * nothing clears it.
	 */
	private String result = "";
	private static final String ACTION_USB_PERMISSION = "cn.wch.wchusbdriver.USB_PERMISSION";


	public boolean isUsbOpen()
	{
		return isUsbOpen;
	}

	public UpdatePPWithUartDriver(Activity activity)
	{
		this.mActivity = activity;
		initPortValue();
	}

	private void initPortValue()
	{
		usbDriver = new CH34xUARTDriver(
				(UsbManager) mActivity.getSystemService(Context.USB_SERVICE), mActivity, ACTION_USB_PERMISSION);
		if (!usbDriver.UsbFeatureSupported())// 判断系统是否支持USB HOST
		{
			Dialog dialog = new AlertDialog.Builder(mActivity).setTitle("提示")
					.setMessage("您的手机不支持USB HOST，请更换其他手机再试！")
					.setPositiveButton("确认",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
													int arg1) {
									System.exit(0);
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// isUsbOpen starts false whether or not USB host is supported, and only a successful pass
		// through PortOpen sets it.
		isUsbOpen = false;
	}

	/**
	 * Returns the driver's result for writing len bytes of sendbuff; isUsbOpen is not checked
	 * first.
	 */
	public int uartPortSend(byte[] sendbuff, int len)
	{
		return usbDriver.WriteData(sendbuff, len);
	}

	public int uartPortRecv(byte[] recvbuff, int len)
	{
		return usbDriver.ReadData(recvbuff, len);
	}

	/**
	 * Acts as a toggle. When the port is open, it clears the flag, waits 200 ms, closes the device
	 * and returns 0 without reopening, so a fresh open takes two calls. Otherwise it returns -1
	 * when ResumeUsbList fails. It also returns 0 when UartInit fails, but leaves isUsbOpen false,
	 * so callers should test isUsbOpen rather than the return value.
	 */
	public int PortOpen()
	{
		int ret;
		if(isUsbOpen){
			isUsbOpen=false;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			usbDriver.CloseDevice();
			result="关闭串口";
			Log.e(UpdatePPWithUartDriver.class.getSimpleName(), result);
			return 0;
		}
		if(usbDriver.ResumeUsbList()){
			//打开设备
			ret = 0;
		}else{
			ret = -1;
		}
		result+="ResumeUsbList="+ret+"\r\n";
		Log.e(UpdatePPWithUartDriver.class.getSimpleName(), result);
		switch (ret) {
			case 0:
				if(usbDriver.UartInit()){
					//设备初始化成功
				}else{
					result+="设备初始化失败\r\n打开设备失败\r\n";
					Log.e(UpdatePPWithUartDriver.class.getSimpleName(), result);
					break;
				}
				result+="打开设备成功\r\n";
				Log.e(UpdatePPWithUartDriver.class.getSimpleName(), result);
				// Line settings are applied before the port is marked open. A failed SetConfig is
				// only recorded in result and does not stop isUsbOpen being set.
				PortBaudSet();
				isUsbOpen = true;
				break;
			case -1:
				result+="打开设备失败\r\n";
				usbDriver.CloseDevice();
				Log.e(UpdatePPWithUartDriver.class.getSimpleName(), result);
				break;
			default:
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("未授权限");
				builder.setMessage("确认退出吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								System.exit(0);
							}
						});
				builder.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				builder.show();
				break;
		}
		return ret;
	}


	/**
	 * Closes the device but leaves isUsbOpen as it was, so a later PortOpen that still sees true
	 * takes the closing branch.
	 */
	public void PortClose()
	{
		usbDriver.CloseDevice();
	}





	public String PortBaudSet()
	{


		// Sends all five stored settings to the driver at once. The return value is the whole
		// accumulated result text, not just this step's line.
		if (usbDriver.SetConfig(baudPort, dataPort, stopPort, parityPort, flowPort))// 配置串口参数
		{
			result+="串口设置成功\r\n";
		} else
		{
			result+="串口设置失败\r\n";
		}
		return result;
	}

	public void setBaudPort(int baudPort)
	{
		this.baudPort = baudPort;
	}

	public void setDataPort(byte dataPort)
	{
		this.dataPort = dataPort;
	}

	public void setStopPort(byte stopPort)
	{
		this.stopPort = stopPort;
	}

	public void setParityPort(byte parityPort)
	{
		this.parityPort = parityPort;
	}

	public void setFlowPort(byte flowPort)
	{
		this.flowPort = flowPort;
	}
	public String PortParamsShowText()
	{
		// Each call appends one "name= value" line per setting to result and returns the full log,
		// so repeated calls repeat the listing.
		String[] strings = new String[] { "波特率= " + baudPort,
				"数据位= " + dataPort, "停止位= " + stopPort,
				"校验位= " + parityPort, "流控  = " + flowPort };
		String s1 = new String();
		for (String s : strings)
		{
			result+=s+"\r\n";;
		}
		return result;
	}

	public void AlertDialogSetSingleChoiceItems()
	{
		String title = "参数设置";
		final String[] strings = new String[] { "波特率 ", "数据位 ", "停止位 ", "校验位 ",
				"流控" };
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
		// Tapping a setting opens PortParamsSetDialog with that setting's choices and its item
		// index as the type. The title shows the current value.
		builder.setSingleChoiceItems(strings, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String title;
						switch (i) {
							case 0:
								String[] baudString = new String[] { "38400", "115200" };
								title = strings[i] + " " + baudPort;
								PortParamsSetDialog(title, i, baudString, i);
								break;
							case 1:
								String[] dataString = new String[] { "8", "7", "6", "5" };
								title = strings[i] + " " + dataPort;
								PortParamsSetDialog(title, i, dataString, i);
								break;
							case 2:
								String[] stopString = new String[] { "1" };
								title = strings[i] + " " + stopPort;
								PortParamsSetDialog(title, i, stopString, i);
								break;
							case 3:
								String[] parityString = new String[] { "None", "Odd",
										"Even", "Mark", "Space" };
								// parityPort and flowPort index the name arrays here, so they must
								// stay within 0..4 and 0..1 respectively.
								title = strings[i] + " " + parityString[parityPort];
								PortParamsSetDialog(title, i, parityString, i);
								break;
							case 4:
								String[] flowString = new String[] { "None", "CTS/RTS" };
								title = strings[i] + " " + flowString[flowPort];
								PortParamsSetDialog(title, i, flowString, i);
								break;
							default:
								break;
						}
					}
				});
		builder.show();
	}

	private void PortParamsSetDialog(String title, final int count,
			final String[] params, final int types)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		// Each tap stores the choice at once, and the OK and Back buttons only close the dialog.
		// The list always opens with the first item checked, not the current value. Baud, data and
		// stop parse the chosen text, so "115200" sets baudPort to 115200. Parity and flow store
		// the list index, so "Odd" stores 1.
		builder.setSingleChoiceItems(params, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						switch (types) {
							case 0:
								setBaudPort(Integer.parseInt(params[i]));
								break;
							case 1:
								setDataPort((byte) Integer.parseInt(params[i]));
								break;
							case 2:
								setStopPort((byte) Integer.parseInt(params[i]));
								break;
							case 3:
								setParityPort((byte) i);
								break;
							case 4:
								setFlowPort((byte) i);
								break;
							default:
								break;
						}
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
		builder.setNegativeButton("返回",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
		builder.setCancelable(true);
		builder.show();
	}
}
