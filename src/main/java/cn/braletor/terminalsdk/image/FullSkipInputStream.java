/*
 * A stream whose skip keeps trying until n bytes are skipped or the stream ends.
 */
package cn.braletor.terminalsdk.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullSkipInputStream extends FilterInputStream {

    public FullSkipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long n) throws IOException {
        long total = 0;

        long cur = 0;
        // A 0 from the wrapped skip is checked by reading one byte, which counts as 1; a -1 from
        // that read ends the loop.
        while ((total < n) && ((cur = in.skip(n - total)) > 0 // 跳过一定的流
                || (cur == 0 && read() >= 0))) {
            total += cur > 0 ? cur : 1;
        }
        return total;
    }
}
