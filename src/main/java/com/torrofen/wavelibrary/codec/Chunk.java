/*
 * Builds a tree of binary chunks and writes it out big-endian. Each chunk has an 8-byte header
 * holding its total size and four-character type, then an optional 4-byte subtype word, then
 * either raw data or child chunks. setData and addChild recompute the cached size. toBytes
 * allocates its buffer from that size before recursing into the children, so a child should be
 * complete before it is added. findChild walks the tree by dotted type paths.
 */
package com.torrofen.wavelibrary.codec;

class Chunk {
    /**
     * Total serialised length in bytes, header and subtype word included; recomputed only when
     * this chunk's own data or children change.
     */
    private int size;
    private int type;
    private byte[] data;
    private Chunk[] children;
    /**
     * A negative value means no subtype word is written; as a signed byte, only 0 to 127 enable
     * it.
     */
    private byte subtype;
    /**
     * Only the low 24 bits are serialised.
     */
    private int subtypeData;

    public Chunk(String type) {
        this.size = 8; // Chunk header size
        this.type = packFourCc(type);
        this.data = null;
        this.children = null;
        this.subtype = -1;
        this.subtypeData = 0;
    }

    public Chunk(String type, byte subtype, int subtypeData) {
        this.size = 12; // Chunk header size + subtype (4 bytes)
        this.type = packFourCc(type);
        this.data = null;
        this.children = null;
        this.subtype = subtype;
        this.subtypeData = subtypeData;
    }

    /**
     * Sums 8 header bytes, plus 4 with a subtype, plus the data length or each child's cached
     * size; e.g. a subtype chunk holding 10 data bytes gets 22.
     */
    private void updateSize() {
        int s = 8;
        if (subtype >= 0)
            s += 4;
        if (data != null) {
            s += data.length;
        } else if (children != null) {
            for (Chunk child : children) {
                s += child.getSize();
            }
        }
        this.size = s;
    }

    public int getSize() {
        return this.size;
    }

    /**
     * Packs the first four characters with the first in the most significant byte, so "abcd"
     * becomes 0x61626364; a shorter string throws and extra characters are ignored.
     */
    private int packFourCc(String str) {
        int i = 0;
        i |= (byte)str.charAt(0) << 24;
        i |= (byte)str.charAt(1) << 16;
        i |= (byte)str.charAt(2) << 8;
        i |= (byte)str.charAt(3);
        return i;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        String s = "";
        s += (char)((byte)((type >> 24) & 0xFF));
        s += (char)((byte)((type >> 16) & 0xFF));
        s += (char)((byte)((type >> 8) & 0xFF));
        s += (char)((byte)((type >> 0) & 0xFF));
        return s;
    }

    public boolean setData(byte[] data) {
        // Data and children are mutually exclusive, so data is refused once any child exists.
        if (children != null || data == null) {
            return false;
        } else {
            this.data = data;
            updateSize();
            return true;
        }
    }

    public byte[] getData() {
        return data;
    }

    public boolean addChild(Chunk chunk) {
        if (data != null || chunk == null) {
            return false;
        } else {
            // The array grows by one slot per child, keeping insertion order, which is also the
            // serialisation order.
            int n = (children != null) ? children.length + 1 : 1;
            Chunk[] newChildren = new Chunk[n];
            if (children != null) {
                System.arraycopy(children, 0, newChildren, 0, children.length);
            }
            newChildren[n - 1] = chunk;
            children = newChildren;
            updateSize();
            return true;
        }
    }

    public Chunk findChild(String name) {
        if (children == null) {
            return null;
        } else {
            // A path such as "abcd.efgh" splits into the first name and the remainder; only the
            // first child with a matching name is searched further, so a later sibling of the same
            // name is never reached.
            String[] parts = name.split("\\.", 2);
            for (Chunk child : children) {
                if (child.getTypeName().equals(parts[0])) {
                    if (parts.length == 1) {
                        return child;
                    } else {
                        return child.findChild(parts[1]);
                    }
                }
            }
            return null;
        }
    }

    public byte[] toBytes() {
        // Chunk layout: (32-bit) size, (32-bit) type, (8-bit) subtype, (24-bit) subtype data, [data]
        byte[] bytes = new byte[size];
        bytes[0] = (byte)((size >> 24) & 0xFF);
        bytes[1] = (byte)((size >> 16) & 0xFF);
        bytes[2] = (byte)((size >> 8) & 0xFF);
        bytes[3] = (byte)(size & 0xFF);
        bytes[4] = (byte)((type >> 24) & 0xFF);
        bytes[5] = (byte)((type >> 16) & 0xFF);
        bytes[6] = (byte)((type >> 8) & 0xFF);
        bytes[7] = (byte)(type & 0xFF);
        int pos = 8;
        if (subtype >= 0) {
            bytes[pos++] = subtype;
            bytes[pos++] = (byte)((subtypeData >> 16) & 0xFF);
            bytes[pos++] = (byte)((subtypeData >> 8) & 0xFF);
            bytes[pos++] = (byte)(subtypeData & 0xFF);
        }
        if (data != null) {
            System.arraycopy(data, 0, bytes, pos, data.length);
        } else if (children != null) {
            for (Chunk child : children) {
                byte[] b = child.toBytes();
                System.arraycopy(b, 0, bytes, pos, b.length);
                pos += b.length;
            }
        }
        return bytes;
    }

    @Override
    public String toString() {
        byte[] data = toBytes();
        String str = "";
        // Prints each byte as 0xNN separated by commas, breaking the line after every eighth byte;
        // the last byte on a line keeps its comma but gets no trailing space.
        for (int i = 0; i < data.length; ++i) {
            if (i % 8 == 0 && i > 0)
                str += "\n";
            str += String.format("0x%02X", data[i]);
            if (i < data.length - 1) {
                str += ",";
                if (i % 8 < 7)
                    str += " ";
            }
        }
        str += "\n";
        return str;
    }
}
