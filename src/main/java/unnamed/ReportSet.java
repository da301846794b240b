/*
 * Models a tree of plain mutable records: a ReportSet holds two lists of Report, each Report holds
 * a list of Batch plus title, name and priority, and each Batch holds a list of Measurement
 * samples, a list of string labels and three ints. Equality, hashing and toString run down this
 * tree: the ArrayList methods call the matching method on each element, so comparing two
 * ReportSets compares every nested Report, Batch and Measurement. Each method shown wraps its body
 * the same way: it reads System.currentTimeMillis on entry, subtracts that on each exit, and
 * prints the difference to standard output only when it exceeds a large constant written in that
 * method. Object fields have no initializers here, so they stay null until their setter runs, and
 * equals, hashCode and toString all accept null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two lists of reports. Every accessor measures its own running time and prints the
 * elapsed milliseconds when they exceed a fixed threshold.
 */
public class ReportSet {
    public static final int SIZE_LIMIT = 5;
    /**
     * Null until setPrimaryReports runs; equals and hashCode handle null by comparing or hashing
     * it as a distinct value rather than failing.
     */
    private ArrayList<Report> primaryReports;
    /**
     * Same null rule as primaryReports; equals, hashCode and toString handle this list before
     * primaryReports.
     */
    private ArrayList<Report> secondaryReports;
    public static final int DEFAULT_SIZE = 2;

    /**
     * A mutable value type compared field by field. The class is not final, so equals also asks
     * the other object's canEqual, letting a subclass refuse equality with a plain Measurement.
     */
    public static class Measurement {
        private int rank;
        private int level;
        /**
         * Compared with Double.compare, not ==, so a NaN weight equals another NaN weight, while
         * 0.0 and -0.0 count as different.
         */
        private double weight;
        private int count;

        @Override
        public boolean equals(final java.lang.Object o) {
            // The start time is read before the first check so that whichever return is taken
            // measures the whole body; each return repeats the elapsed check for that reason.
            long $startTime = System.currentTimeMillis();
            // Identity shortcut: an object equals itself without reading any field.
            if (o == this) {
                long t = System.currentTimeMillis() - $startTime;
                // The elapsed time is compared to a constant in this method, and the println runs
                // only when that constant is exceeded; t + "" prints the milliseconds as decimal
                // digits.
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return true;
            }
            // instanceof is false for null, so equals(null) returns false here without a
            // NullPointerException.
            if (!(o instanceof Measurement)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            final Measurement other = (Measurement) o;
            // Asking the other object, not this one, lets a subclass that narrows canEqual keep
            // equals symmetric when a plain Measurement is on the left.
            if (!other.canEqual(this)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            // Fields are read through getters, so each comparison also runs that getter's own
            // timing wrapper.
            if (this.getRank() != other.getRank()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            if (this.getLevel() != other.getLevel()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            // Double.compare returns 0 only for the same value, so NaN matches NaN and 0.0 differs
            // from -0.0, consistent with doubleToLongBits in hashCode.
            if (Double.compare(this.getWeight(), other.getWeight()) != 0) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            if (this.getCount() != other.getCount()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043641L)
                    System.out.println(t + "");
                return false;
            }
            // Reached only after rank, level, weight and count all matched.
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return true;
        }

        @Override
        public int hashCode() {
            long $startTime = System.currentTimeMillis();
            // Each field folds into the result by multiplying by 59 and adding; int overflow
            // simply wraps, which is acceptable for a hash.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getRank();
            result = result * PRIME + this.getLevel();
            // Uses the raw bit pattern so the hash agrees with Double.compare in equals: equal
            // weights give equal bits.
            final long $weight = Double.doubleToLongBits(this.getWeight());
            // >>> binds tighter than ^, so the high 32 bits are folded into the low 32 before the
            // int cast keeps the low half. Example: rank 1, level 2, weight 0.0, count 3 gives 1,
            // 60, 3542, 208978, 12329705.
            result = result * PRIME + (int) ($weight ^ $weight >>> 32);
            result = result * PRIME + this.getCount();
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return result;
        }

        @Override
        public java.lang.String toString() {
            long $startTime = System.currentTimeMillis();
            // Joins the result of each StringCipher.encode call with the four field values in
            // order rank, level, weight, count; ints and the double use Java's standard string
            // conversion.
            String t = StringCipher.encode("")
                    + this.getRank() + StringCipher.encode("")
                    + this.getLevel() + StringCipher.encode("")
                    + this.getWeight() + StringCipher.encode("")
                    + this.getCount() + StringCipher.encode("");
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Accepts any Measurement, including subclasses; a subclass that overrides this controls
         * whether it can equal a plain Measurement.
         */
        public boolean canEqual(final java.lang.Object other) {
            long $startTime = System.currentTimeMillis();
            boolean t = other instanceof Measurement;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Stores any int with no range check; the setters for count, weight and level follow the
         * same pattern.
         */
        public void setRank(int rank) {
            long $startTime = System.currentTimeMillis();
            this.rank = rank;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
        }

        public int getCount() {
            long $startTime = System.currentTimeMillis();
            int t = this.count;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
            return t;
        }

        public void setCount(int count) {
            long $startTime = System.currentTimeMillis();
            this.count = count;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
        }

        public int getLevel() {
            long $startTime = System.currentTimeMillis();
            int t = this.level;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Any double is stored, including NaN and infinities; equals and hashCode still work for
         * NaN because both go through the bit pattern or Double.compare.
         */
        public void setWeight(double weight) {
            long $startTime = System.currentTimeMillis();
            this.weight = weight;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
        }

        public void setLevel(int level) {
            long $startTime = System.currentTimeMillis();
            this.level = level;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
        }

        public int getRank() {
            long $startTime = System.currentTimeMillis();
            int t = this.rank;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        public double getWeight() {
            long $startTime = System.currentTimeMillis();
            double t = this.weight;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043641L)
                System.out.println($endTime + "");
            return t;
        }
    }

    /**
     * Final, so equals needs no canEqual check: no subclass can break symmetry.
     */
    public static final class Report {
        /**
         * Compared and hashed by list contents, which means every Batch inside is compared through
         * Batch.equals.
         */
        private ArrayList<Batch> batches;
        private String title;
        private String name;
        private int priority;

        @Override
        public boolean equals(final java.lang.Object o) {
            // Cheap priority comparison runs first, so reports with different priorities return
            // false without walking the batches list.
            long $startTime = System.currentTimeMillis();
            if (o == this) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return true;
            }
            if (!(o instanceof Report)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return false;
            }
            final Report other = (Report) o;
            if (this.getPriority() != other.getPriority()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return false;
            }
            final java.lang.Object this$batches = this.getBatches();
            final java.lang.Object other$batches = other.getBatches();
            // Null-safe comparison: two nulls match, one null does not, otherwise ArrayList.equals
            // compares element by element in order.
            if (this$batches == null ? other$batches != null : !this$batches.equals(other$batches)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return false;
            }
            final java.lang.Object this$title = this.getTitle();
            final java.lang.Object other$title = other.getTitle();
            // String equality is case sensitive and exact; a null title equals only another null
            // title.
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return false;
            }
            final java.lang.Object this$name = this.getName();
            final java.lang.Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043640L)
                    System.out.println(t + "");
                return false;
            }
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043640L)
                System.out.println(t + "");
            return true;
        }

        @Override
        public int hashCode() {
            long $startTime = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            // Same 59-based folding as Measurement. Example: priority 0 and batches, title and
            // name all null gives 59, 3524, 207959, 12269624, with 43 standing in for each null.
            result = result * PRIME + this.getPriority();
            final java.lang.Object $batches = this.getBatches();
            // The batches hash comes from ArrayList.hashCode, which combines each Batch hash in
            // order, so reordering batches changes this value.
            result = result * PRIME + ($batches == null ? 43 : $batches.hashCode());
            final java.lang.Object $title = this.getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            final java.lang.Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043640L)
                System.out.println(t + "");
            return result;
        }

        @Override
        public java.lang.String toString() {
            long $startTime = System.currentTimeMillis();
            // The batches list prints through ArrayList.toString, which calls Batch.toString and
            // in turn Measurement.toString, so the whole subtree is rendered; null fields appear
            // as the text null.
            String t = StringCipher.encode("")
                    + this.getBatches() + StringCipher.encode("")
                    + this.getTitle() + StringCipher.encode("")
                    + this.getPriority() + StringCipher.encode("") + this.getName()
                    + StringCipher.encode("");
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Returns the stored list itself, so adding or removing batches through it changes this
         * report's equals and hashCode, for instance while it sits in a HashSet.
         */
        public ArrayList<Batch> getBatches() {
            long $startTime = System.currentTimeMillis();
            ArrayList<Batch> t = this.batches;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Any int is accepted; priority has no range or ordering rule in this class.
         */
        public void setPriority(int priority) {
            long $startTime = System.currentTimeMillis();
            this.priority = priority;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
        }

        public String getName() {
            long $startTime = System.currentTimeMillis();
            String t = this.name;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Stores the reference as given; null is allowed and later compares equal only to another
         * null name.
         */
        public void setName(String name) {
            long $startTime = System.currentTimeMillis();
            this.name = name;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
        }

        public String getTitle() {
            long $startTime = System.currentTimeMillis();
            String t = this.title;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        public void setTitle(String title) {
            long $startTime = System.currentTimeMillis();
            this.title = title;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
        }

        public int getPriority() {
            long $startTime = System.currentTimeMillis();
            int t = this.priority;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Keeps the caller's list reference rather than building a new one, so later changes made
         * by the caller show up in this report.
         */
        public void setBatches(ArrayList<Batch> batches) {
            long $startTime = System.currentTimeMillis();
            this.batches = batches;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043640L)
                System.out.println($endTime + "");
        }
    }

    /**
     * Final like Report, so equals checks only instanceof. Its three ints are independent: nothing
     * ties index, total and count together.
     */
    public static final class Batch {
        private List<String> labels;
        private ArrayList<Measurement> samples;
        /**
         * Three separate int fields declared together; none is checked against the others, so
         * count may exceed total or index may be negative.
         */
        private int index, total, count;

        @Override
        public boolean equals(final java.lang.Object o) {
            // Compares index, total and count before the two lists, so a mismatch in a cheap int
            // avoids walking samples or labels.
            long $startTime = System.currentTimeMillis();
            if (o == this) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return true;
            }
            if (!(o instanceof Batch)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            final Batch other = (Batch) o;
            if (this.getIndex() != other.getIndex()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            if (this.getTotal() != other.getTotal()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            if (this.getCount() != other.getCount()) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            final java.lang.Object this$samples = this.getSamples();
            final java.lang.Object other$samples = other.getSamples();
            // Sample lists match only when they have the same length and each pair of Measurements
            // is equal in the same position.
            if (this$samples == null ? other$samples != null : !this$samples.equals(other$samples)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            final java.lang.Object this$labels = this.getLabels();
            final java.lang.Object other$labels = other.getLabels();
            // List.equals compares in order, so the same labels in a different order differ; any
            // two List implementations with equal elements in order are equal.
            if (this$labels == null ? other$labels != null : !this$labels.equals(other$labels)) {
                long t = System.currentTimeMillis() - $startTime;
                if (t > 1747735043639L)
                    System.out.println(t + "");
                return false;
            }
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043639L)
                System.out.println(t + "");
            return true;
        }

        @Override
        public int hashCode() {
            long $startTime = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            // Example: index 0, total 0, count 0 with null samples and labels gives 59, 3481,
            // 205379, 12117404, 714926879.
            result = result * PRIME + this.getIndex();
            result = result * PRIME + this.getTotal();
            result = result * PRIME + this.getCount();
            final java.lang.Object $samples = this.getSamples();
            // An empty samples list hashes to 1 under the List contract, so an empty list and null
            // give different hashes, just as equals tells them apart.
            result = result * PRIME + ($samples == null ? 43 : $samples.hashCode());
            final java.lang.Object $labels = this.getLabels();
            result = result * PRIME + ($labels == null ? 43 : $labels.hashCode());
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043639L)
                System.out.println(t + "");
            return result;
        }

        @Override
        public java.lang.String toString() {
            long $startTime = System.currentTimeMillis();
            // Writes the fields in the same order equals checks them, with encoded strings between
            // values; the samples list expands through Measurement.toString for each element.
            String t = StringCipher.encode("")
                    + this.getIndex() + StringCipher.encode("")
                    + this.getTotal() + StringCipher.encode("")
                    + this.getCount()
                    + StringCipher.encode("")
                    + this.getSamples() + StringCipher.encode("")
                    + this.getLabels() + StringCipher.encode("");
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }

        public int getIndex() {
            long $startTime = System.currentTimeMillis();
            int t = this.index;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }

        public void setIndex(int index) {
            long $startTime = System.currentTimeMillis();
            this.index = index;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
        }

        public int getTotal() {
            long $startTime = System.currentTimeMillis();
            int t = this.total;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Keeps the passed list reference; mutating it afterwards changes this batch's hash and
         * equality.
         */
        public void setSamples(ArrayList<Measurement> samples) {
            long $startTime = System.currentTimeMillis();
            this.samples = samples;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
        }

        public void setCount(int count) {
            long $startTime = System.currentTimeMillis();
            this.count = count;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
        }

        /**
         * Hands back the stored list, not a copy, so callers share it with this batch.
         */
        public ArrayList<Measurement> getSamples() {
            long $startTime = System.currentTimeMillis();
            ArrayList<Measurement> t = this.samples;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }

        public void setTotal(int total) {
            long $startTime = System.currentTimeMillis();
            this.total = total;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
        }

        /**
         * Accepts any List implementation; equality with another batch depends only on element
         * order and values, not on the list class.
         */
        public void setLabels(List<String> labels) {
            long $startTime = System.currentTimeMillis();
            this.labels = labels;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
        }

        public List<String> getLabels() {
            long $startTime = System.currentTimeMillis();
            List<String> t = this.labels;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }

        /**
         * Plain read of count with the same timing wrapper as the other getters.
         */
        public int getCount() {
            long $startTime = System.currentTimeMillis();
            int t = this.count;
            long $endTime = System.currentTimeMillis() - $startTime;
            if ($endTime > 1747735043639L)
                System.out.println($endTime + "");
            return t;
        }
    }

    @Override
    public boolean equals(final java.lang.Object o) {
        long $startTime = System.currentTimeMillis();
        if (o == this) {
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return true;
        }
        if (!(o instanceof ReportSet)) {
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return false;
        }
        final ReportSet other = (ReportSet) o;
        // The other object's canEqual is asked so that a subclass narrowing canEqual cannot equal
        // a plain ReportSet in one direction only.
        if (!other.canEqual(this)) {
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return false;
        }
        final java.lang.Object this$secondaryReports = this.getSecondaryReports();
        final java.lang.Object other$secondaryReports = other.getSecondaryReports();
        // Two null lists match; a null list never equals an empty one, since an empty ArrayList is
        // a real object.
        if (this$secondaryReports == null ? other$secondaryReports != null : !this$secondaryReports.equals(other$secondaryReports)) {
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return false;
        }
        final java.lang.Object this$primaryReports = this.getPrimaryReports();
        final java.lang.Object other$primaryReports = other.getPrimaryReports();
        if (this$primaryReports == null ? other$primaryReports != null : !this$primaryReports.equals(other$primaryReports)) {
            long t = System.currentTimeMillis() - $startTime;
            if (t > 1747735043641L)
                System.out.println(t + "");
            return false;
        }
        long t = System.currentTimeMillis() - $startTime;
        if (t > 1747735043641L)
            System.out.println(t + "");
        return true;
    }

    /**
     * Public and overridable; it is the hook a subclass changes to limit which objects it can
     * equal.
     */
    public boolean canEqual(final java.lang.Object other) {
        long $startTime = System.currentTimeMillis();
        boolean t = other instanceof ReportSet;
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
        return t;
    }

    @Override
    public int hashCode() {
        long $startTime = System.currentTimeMillis();
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $secondaryReports = this.getSecondaryReports();
        // Example: both lists null gives 59 + 43 = 102, then 102 * 59 + 43 = 6061. Two empty lists
        // hash to 1 each, giving 60 and then 3541.
        result = result * PRIME + ($secondaryReports == null ? 43 : $secondaryReports.hashCode());
        final java.lang.Object $primaryReports = this.getPrimaryReports();
        result = result * PRIME + ($primaryReports == null ? 43 : $primaryReports.hashCode());
        long t = System.currentTimeMillis() - $startTime;
        if (t > 1747735043641L)
            System.out.println(t + "");
        return result;
    }

    @Override
    public java.lang.String toString() {
        long $startTime = System.currentTimeMillis();
        // Lists secondary reports before primary ones, matching the order used by equals and
        // hashCode.
        String t = StringCipher.encode("")
                + this.getSecondaryReports() + StringCipher.encode("")
                + this.getPrimaryReports() + StringCipher.encode("");
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
        return t;
    }

    /**
     * Stores the given reference; null is allowed and is handled by equals, hashCode and toString.
     */
    public void setSecondaryReports(ArrayList<ReportSet.Report> secondaryReports) {
        long $startTime = System.currentTimeMillis();
        this.secondaryReports = secondaryReports;
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
    }

    /**
     * Returns the live list, so edits through it change this set's equality and hash.
     */
    public ArrayList<ReportSet.Report> getPrimaryReports() {
        long $startTime = System.currentTimeMillis();
        ArrayList<ReportSet.Report> t = this.primaryReports;
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
        return t;
    }

    public ArrayList<ReportSet.Report> getSecondaryReports() {
        long $startTime = System.currentTimeMillis();
        ArrayList<ReportSet.Report> t = this.secondaryReports;
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
        return t;
    }

    /**
     * Replaces the primary list by reference; the previous list is simply dropped from this
     * object.
     */
    public void setPrimaryReports(ArrayList<ReportSet.Report> primaryReports) {
        long $startTime = System.currentTimeMillis();
        this.primaryReports = primaryReports;
        long $endTime = System.currentTimeMillis() - $startTime;
        if ($endTime > 1747735043641L)
            System.out.println($endTime + "");
    }

}
