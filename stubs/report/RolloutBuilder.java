// Stands in for the Crashlytics report rollout assignment builder; build() keeps the values set.
package report;

public final class RolloutBuilder {
    public RolloutVariant assignment;
    public String parameterKey;
    public String parameterValue;
    public long version;
    public int setFlags;

    /**
     * Unlike the real builder, which throws on missing fields, this build() checks nothing.
     */
    public Assignment build() {
        return new Assignment(assignment, parameterKey, parameterValue, version);
    }

    public static final class Assignment {
        public final RolloutVariant variant;
        public final String parameterKey;
        public final String parameterValue;
        public final long version;

        public Assignment(RolloutVariant variant, String parameterKey, String parameterValue, long version) {
            this.variant = variant;
            this.parameterKey = parameterKey;
            this.parameterValue = parameterValue;
            this.version = version;
        }
    }
}
