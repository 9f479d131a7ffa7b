package jalrarix.sdk4.base.config;

/**
 * One record of the terminal's security chip record store, as the base service writes and reads
 * it for a package (Core.writeDataToSecurityChip, readDataFromSecurityChip,
 * readDataFromSecurityChipByID). The code reads none of its contents.
 */
public class ChipRecordData {
}
