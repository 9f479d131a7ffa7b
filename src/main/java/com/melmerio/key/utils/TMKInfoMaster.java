/*
 * A fixed 28-byte master key record: key type, key index, key length, one reserved byte and a
 * 24-byte key area. getByteArray packs the fields in that order. setByteArray unpacks a buffer in
 * the same order and accepts only the exact length. The two byte arrays have fixed sizes, and
 * their setters copy into them rather than replacing them.
 */
package com.melmerio.key.utils;

public class TMKInfoMaster extends TMKInfo {

    /**
     * The five terms follow the field order in the buffer: 1 + 1 + 1 + 1 + 24 = 28 bytes.
     */
    public static final int DATA_LEN =  (1 + 1 + 1 + 1 + 24);
    public static final int MAX_KEY_LEN = 24;
    public static final int MAX_RESERVED_LEN = 1;

    private byte keyType;//密钥类型
    private byte keyIndex = 0;//密钥索引值
    private byte keyLen;//密钥长度
    private byte reserved[] = new byte[MAX_RESERVED_LEN];
    private byte key[] = new byte[MAX_KEY_LEN];

    @Override
    public byte[] getByteArray() {
        int offset = 0;
        byte []data = new byte[DATA_LEN];
        data[offset++] = keyType;
        data[offset++] = keyIndex;
        data[offset++] = keyLen;

        System.arraycopy(reserved, 0, data, offset, MAX_RESERVED_LEN);
        offset += MAX_RESERVED_LEN;

        // All 24 key bytes are copied whatever keyLen says, so bytes past the real key length keep
        // their previous contents, which are zero for a new object.
        System.arraycopy(key, 0, data, offset, MAX_KEY_LEN);
        offset += MAX_KEY_LEN;

        return data;
    }

    @Override
    public boolean setByteArray(byte[] data) {
        int offset = 0;
        // Any length other than 28 returns false and leaves every field unchanged.
        if(data.length != DATA_LEN) {
            return false;
        }

        this.keyType = data[offset++];
        this.keyIndex = data[offset++];
        this.keyLen = data[offset++];

        System.arraycopy(data, offset, reserved, 0, MAX_RESERVED_LEN);
        offset += MAX_RESERVED_LEN;

        System.arraycopy(data, offset, key, 0, MAX_KEY_LEN);
        offset += MAX_KEY_LEN;

        return true;
    }

    public byte getKeyType() {
        return keyType;
    }

    public void setKeyType(final byte keyType) {
        this.keyType = keyType;
    }

    public byte getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(final byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    public byte getKeyLen() {
        return keyLen;
    }

    public void setKeyLen(final byte keyLen) {
        this.keyLen = keyLen;
    }

    /**
     * Returns the internal array itself, so a caller's changes alter the serialized record.
     */
    public byte[] getReserved() {
        return reserved;
    }

    public void setReserved(final byte[] reserved) {
        // An input longer than 1 byte throws ArrayIndexOutOfBoundsException.
        System.arraycopy(reserved, 0, this.reserved, 0, reserved.length);
    }

    public byte[] getKey() {
        return key;
    }

    public void setKey(final byte[] key) {
        // A shorter key overwrites only the prefix; for example, a 16-byte key leaves bytes 16 to
        // 23 as they were. A key longer than 24 bytes throws.
        System.arraycopy(key, 0, this.key, 0, key.length);
    }
}
