#!/usr/bin/env python3
"""Writes a plain placeholder image: one solid shape on a transparent ground, as a small PNG.
usage: python3 tools/placeholder.py <out.png> <RRGGBB> [circle|rect] [size]"""
import struct, sys, zlib

def png(path, rgb, shape='circle', size=48):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    c, rows = (size - 1) / 2, b''
    for y in range(size):
        row = b'\0'
        for x in range(size):
            inside = shape == 'rect' or (x - c) ** 2 + (y - c) ** 2 <= c * c
            row += bytes((r, g, b, 255 if inside else 0))
        rows += row
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))

if __name__ == '__main__':
    png(sys.argv[1], sys.argv[2], *(sys.argv[3:4] or ['circle']), *([int(sys.argv[4])] if len(sys.argv) > 4 else []))
