package jalrarix.sdk4.base.config;

/**
 * Settings handed to the base service's barcode decoder with Core.decode_Init. The code sets none
 * of its contents.
 */
public class ScanConfig {
}
