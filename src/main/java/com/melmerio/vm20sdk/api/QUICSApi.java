/*
 * Drives a card-processing kernel on the attached device through command codes 500 to 516, using
 * the same frame-building and reply-parsing pattern as the contactless card wrapper. Each method
 * sends one command with its arguments encoded as fixed-size or typed fields, waits for the reply
 * and reads an int status. Output values are copied into caller-supplied arrays or objects only
 * when that status is 0. The class keeps no state and enforces no order between calls. Exceptions
 * are printed to standard output and turned into -1, or silently ignored in the void methods.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.QUICS_APPLIST;
import com.melmerio.vm20sdk.struct.QUICS_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class QUICSApi {

	/**
	 * Sends command 500 with no parameters. The length field is index-2 = 3, because the command
	 * ends at offset 5 and no parameters follow.
	 */
	public static int qUICS_Init_Api() {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			// leave room for the frame start and length fields
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 500, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			// skip the response header
			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			// Unlike the contactless wrapper, status here is read as an int and returned without
			// narrowing.
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}

	/**
	 * Both amounts go out as 6-byte fixed fields, AuthAmt first. The command ends at offset 5, so
	 * index reaches 17 after both amounts and the length field becomes 15.
	 */
	public static int qUICS_PreProcess_Api(byte[] AuthAmt, byte[] CashbackAmt) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 501, index);
			index += 2;

			index += PackageUtils.addParamFixed(data, AuthAmt, index,6);
			index += PackageUtils.addParamFixed(data, CashbackAmt, index,6);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * The PPSE status object is serialized with toBytes and sent at the length reported by its
	 * size(). TransNo follows through the long overload of addParam, whose return value advances
	 * index by however many bytes it wrote.
	 */
	public static int qUICS_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus,final long TransNo) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 502, index);
			index += 2;

			index += PackageUtils.addParamFixed(data, PPSEStatus.toBytes(), index,PPSEStatus.size());
			index += PackageUtils.addParam(data, TransNo, index);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}


	/**
	 * The code reads consecutive fields by calling parseParamInt repeatedly on the same buffer, so
	 * the first call yields the status and the second yields the value stored in Path[0].
	 */
	public static int qUICS_InitApp_Api(int[] Path) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 503, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret==0) {
				Path[0] = PackageUtils.parseParamInt(RecvBuf);
			}
			

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	public static int qUICS_ReadAppData_Api() {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 504, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	public static int qUICS_OfflineDataAuth_Api() {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 505, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * The two outputs are read in a fixed order, CVMType then NeedOnline, and both are written
	 * only when the status is 0.
	 */
	public static int qUICS_VerifyCardholder_Api(int[] CVMType,int[] NeedOnline) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 506, index);
			index += 2;
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				CVMType[0] = PackageUtils.parseParamInt(RecvBuf);
				NeedOnline[0] = PackageUtils.parseParamInt(RecvBuf);
			}

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * Same request shape as qUICS_SelectApp_Api but with command 507 and without a transaction
	 * number.
	 */
	public static int qUICS_SelectAppForLog_Api(COMMON_PPSE_STATUS PPSEStatus) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 507, index);
			index += 2;

			index += PackageUtils.addParamFixed(data, PPSEStatus.toBytes(), index,PPSEStatus.size());
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	public static int qUICS_ReadLogRecord_Api(int RecordNo) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 508, index);
			index += 2;

			// RecordNo is the only parameter in this class written with the big-endian helper; the
			// others use addParam or addParamFixed.
			index += PackageUtils.addParamBigEnd(data, RecordNo, index);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * TagLen[0] is set whenever the status is 0, even to zero or a negative value. Tag data is
	 * parsed only when that length is positive. It is copied only when TagData is non-null, so a
	 * caller can pass null to learn just the length.
	 */
	public static int qUICS_GetLogItem_Api(short Tag, byte[] TagData,int[] TagLen) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 509, index);
			index += 2;

			index += PackageUtils.addParam(data, Tag, index);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				TagLen[0] = PackageUtils.parseParamInt(RecvBuf);
				if(TagLen[0]>0)
				{
					byte[] outTagData = PackageUtils.parseParamBytesFixed(RecvBuf,TagLen[0]);
					if (TagData != null) {
						ByteUtils.memcpy(TagData, outTagData);
					}
				}
			}

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * The application record goes out as a single fixed block sized by App.size().
	 */
	public static int qUICS_AddApp_Api(QUICS_APPLIST App) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 510, index);
			index += 2;

			index += PackageUtils.addParamFixed(data, App.toBytes(), index,App.size());
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * App is filled from the reply after the status field only when the status is 0; otherwise it
	 * keeps its previous contents.
	 */
	public static int qUICS_GetApp_Api(int Index, QUICS_APPLIST App) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 511, index);
			index += 2;

			index += PackageUtils.addParam(data, Index, index);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);
			if(ret==0)
			{
				App.toBean(RecvBuf);
			}

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
	/**
	 * The reply and the transport result are both discarded, so the caller gets no indication of
	 * success or failure.
	 */
	public static void qUICS_ClearApp_Api() {
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 512, index);
			index += 2;

			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

		} catch (Exception e) {
			System.out.println(e);
		}
		return;
	}
	
	/**
	 * AidLen is sent first as its own field, then exactly AidLen bytes of AID, so AidLen must not
	 * exceed the array's length.
	 */
	public static int qUICS_DelApp_Api(byte[] AID, int AidLen) {
		int ret;
		try {
			byte[] data = new byte[2048];
			byte[] RecvBuf = new byte[2048];
			int index = 0;
			PackageUtils.addStart(data);
			index = index + 1 + 2;
			PackageUtils.addCmd(data, 513, index);
			index += 2;

			index += PackageUtils.addParam(data, AidLen, index);
			index += PackageUtils.addParamFixed(data, AID, index,AidLen);
			PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
			index++;
			PackageUtils.addEnd(data, index);
			index++;
			ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
			if (ret <= 0) {
				return ret;
			}

			RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
			ret = PackageUtils.parseParamInt(RecvBuf);

		} catch (Exception e) {
			System.out.println(e);
			return -1;
		}
		return ret;
	}
	
		/**
		 * Unlike qUICS_GetApp_Api, no status field is read: Param is filled from the whole reply
		 * after the five-byte header. When the transport result is non-positive, Param is left
		 * unchanged.
		 */
		public static void qUICS_GetParam_Api(QUICS_TERM_PARAM Param) {
			try {
				byte[] data = new byte[2048];
				byte[] RecvBuf = new byte[2048];
				int index = 0;
				PackageUtils.addStart(data);
				index = index + 1 + 2;
				PackageUtils.addCmd(data, 514, index);
				index += 2;

				PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
				index++;
				PackageUtils.addEnd(data, index);
				index++;
				int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
				if (ret <= 0) {
					return ;
				}

				RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
				Param.toBean(RecvBuf);

			} catch (Exception e) {
				System.out.println(e);
			}
			return;
		}
		
			/**
			 * Sends the serialized parameters under command 515 and discards the reply, so a
			 * rejection by the device is not visible to the caller.
			 */
			public static void qUICS_SetParam_Api(QUICS_TERM_PARAM Param) {
				try {
					byte[] data = new byte[2048];
					byte[] RecvBuf = new byte[2048];
					int index = 0;
					PackageUtils.addStart(data);
					index = index + 1 + 2;
					PackageUtils.addCmd(data, 515, index);
					index += 2;

					index += PackageUtils.addParamFixed(data, Param.toBytes(), index,Param.size());
					PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
					index++;
					PackageUtils.addEnd(data, index);
					index++;
					TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

				} catch (Exception e) {
					System.out.println(e);
				}
				return;
			}
			
				/**
				 * Identical to qUICS_SetParam_Api except that it uses command 516; the reply is
				 * likewise ignored.
				 */
				public static void qUICS_SaveParam_Api(QUICS_TERM_PARAM Param) {
					try {
						byte[] data = new byte[2048];
						byte[] RecvBuf = new byte[2048];
						int index = 0;
						PackageUtils.addStart(data);
						index = index + 1 + 2;
						PackageUtils.addCmd(data, 516, index);
						index += 2;

						index += PackageUtils.addParamFixed(data, Param.toBytes(), index,Param.size());
						PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
						index++;
						PackageUtils.addEnd(data, index);
						index++;
						TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

					} catch (Exception e) {
						System.out.println(e);
					}
					return;
				}

}
