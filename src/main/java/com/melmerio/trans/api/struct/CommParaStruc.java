package com.melmerio.trans.api.struct;

/**
 * Communication parameters CommApi dials and connects with: the current mode (CommApi.MODEM ..
 * CommApi.BLUETOOTH), the GPRS, CDMA and network host settings, the modem link type, the dial
 * behaviour and whether SSL is used. Addresses, ports and the APN are zero-terminated ASCII in
 * fixed byte arrays that the caller fills.
 */
public class CommParaStruc {

	private int curCommMode;
	public GprsSet gprsSet = new GprsSet();
	public CdmaSet cdmaSet = new CdmaSet();
	public NetSet netSet = new NetSet();
	private HdlcSet hdlcSet = new HdlcSet();
	public NetCdmaGprsSet netCdmaGprsSet = new NetCdmaGprsSet();
	/** Dial string (APN) used for CDMA. */
	public byte[] ExParam = new byte[64];
	/** CommApi.SSL (1) to connect over SSL. */
	public int UseSSL;

	public int getCurCommMode() {
		return curCommMode;
	}

	public void setCurCommMode(int curCommMode) {
		this.curCommMode = curCommMode;
	}

	public HdlcSet getHdlcSet() {
		return hdlcSet;
	}

	/** GPRS: APN and two host addresses with their ports. */
	public static class GprsSet {
		private byte[] gprsApn1 = new byte[64];
		private byte[] gprsIp1 = new byte[16];
		private byte[] gprsPort1 = new byte[6];
		private byte[] gprsIp2 = new byte[16];
		private byte[] gprsPort2 = new byte[6];

		public byte[] getGprsApn1() {
			return gprsApn1;
		}

		public byte[] getGprsIp1() {
			return gprsIp1;
		}

		public byte[] getGprsPort1() {
			return gprsPort1;
		}

		public byte[] getGprsIp2() {
			return gprsIp2;
		}

		public byte[] getGprsPort2() {
			return gprsPort2;
		}
	}

	/** CDMA: two host addresses with their ports. */
	public static class CdmaSet {
		private byte[] cdmaIp1 = new byte[16];
		private byte[] cdmaPort1 = new byte[6];
		private byte[] cdmaIp2 = new byte[16];
		private byte[] cdmaPort2 = new byte[6];

		public byte[] getCdmaIp1() {
			return cdmaIp1;
		}

		public byte[] getCdmaPort1() {
			return cdmaPort1;
		}

		public byte[] getCdmaIp2() {
			return cdmaIp2;
		}

		public byte[] getCdmaPort2() {
			return cdmaPort2;
		}
	}

	/** Wi-Fi and LAN: two host addresses with their ports. */
	public static class NetSet {
		private byte[] netServerIp = new byte[16];
		private byte[] netServerPort = new byte[6];
		private byte[] netServer2Ip = new byte[16];
		private byte[] netServer2Port = new byte[6];

		public byte[] getNetServerIp() {
			return netServerIp;
		}

		public byte[] getNetServerPort() {
			return netServerPort;
		}

		public byte[] getNetServer2Ip() {
			return netServer2Ip;
		}

		public byte[] getNetServer2Port() {
			return netServer2Port;
		}
	}

	/** Modem (HDLC) link: link type 0 is the modem itself, which CommApi does not drive. */
	public static class HdlcSet {
		private int linkType;

		public int getLinkType() {
			return linkType;
		}
	}

	/** Dialled links: connectMode 1 takes the link down again when the connection closes. */
	public static class NetCdmaGprsSet {
		public int connectMode;
	}
}
