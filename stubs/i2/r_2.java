// Stand-in for the Google Mobile Ads request configuration (obfuscated i2.r_2) and its builder.
package i2;

import java.util.ArrayList;
import java.util.List;

public class r_2 {
    private final List<String> testDeviceIds;
    private final int tag;

    private r_2(List<String> testDeviceIds, int tag) {
        this.testDeviceIds = testDeviceIds;
        this.tag = tag;
    }

    /** A builder holding this configuration's values. */
    public a_2 e() {
        return new a_2().e(testDeviceIds).c(tag);
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();
        private int tag = -1;

        public a_2 e(List<String> ids) {
            testDeviceIds.clear();
            testDeviceIds.addAll(ids);
            return this;
        }

        /** The audience tag (the callers pass 1). */
        public a_2 c(int tag) {
            this.tag = tag;
            return this;
        }

        public r_2 a() {
            return new r_2(new ArrayList<>(testDeviceIds), tag);
        }
    }
}
