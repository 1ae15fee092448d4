// Stand-in for the IM SDK (io.rong.*): customer-service settings.
package io.rong.imlib;

public class CustomServiceConfig {

    public enum CSEvaSolveStatus {
        UNRESOLVED(0), RESOLVED(1), RESOLVING(2);

        private final int value;

        CSEvaSolveStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
