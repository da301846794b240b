/*
 * Holds the fixed position and byte sizes of one part of a split file, with checks on where the
 * part falls and a helper naming its part file.
 */
package unnamed;

public class PartInfo {

    final public int partIndex;
    final public int partCount;
    final public long partByteLength;
    final public long fileByteLength;
    final public long start;
    final public long end;

    public PartInfo(final int partIndex,
                    final int partCount,
                    final long partByteLength,
                    final long fileByteLength,
                    final long start,
                    final long end) {

        this.partIndex = partIndex;
        this.partCount = partCount;
        this.partByteLength = partByteLength;
        this.fileByteLength = fileByteLength;
        this.start = start;
        this.end = end;
    }

    public boolean hasParts() {
        // A count of zero means no parts; a single part still counts.
        return partCount != 0;
    }

    public boolean isLastPart() {
        // Indices start at zero: with 3 parts the last is index 2.
        return partIndex + 1 == partCount;
    }

    public boolean isFirstPart() {
        return partIndex == 0;
    }

    public String partFileName(final String fileName) {
        return PartFiles.nameOfPart(fileName, partIndex);
    }

    public boolean isSinglePart() {
        return partCount == 1;
    }
}
