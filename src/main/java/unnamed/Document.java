/*
 * Holds a mutable record of document metadata: text fields, two integer counters, an enabled flag
 * and an optional nested Attributes value. Every accessor, along with equals, hashCode and
 * toString, wraps its real work in the same timing pattern: it reads the clock, does the work,
 * computes the elapsed milliseconds and prints that figure only when it exceeds a fixed threshold.
 * Equality and hashing cover every field of both classes, so two instances that compare equal also
 * hash equal, and Attributes takes part by value. Nothing is validated on the way in, and there is
 * no required call order.
 */
package unnamed;

import java.util.Arrays;

/**
 * Plain mutable bean with no constructor beyond the default, so every reference field starts null
 * and every int starts at 0 until a setter runs.
 */
public class Document {

	private String author;

	/**
	 * Drives isEmpty, and equals and hashCode read it first among the fields.
	 */
	private int count;

	private String title;

	private int version;

	private String url;

	private String summary;

	private String description;

	private String label;

	/**
	 * May be null; equals treats two null values as equal, and hashCode substitutes 43 for null.
	 */
	private Attributes attributes;

	/**
	 * Starts out false, which hashCode folds in as 97. A true value contributes 79 instead.
	 */
	private boolean enabled = false;



	public String getAuthor() {

		// Start of the timing wrapper repeated in every method: the clock is read before the field
		// access so the measured span covers only this method's work.
		long beginTime = System.currentTimeMillis();

		String var = this.author;

		long wasteTime = System.currentTimeMillis() - beginTime;

		// The elapsed time is printed only above this fixed threshold, and the field value is
		// returned either way, so the print never changes the result.
		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setAuthor(String value) {

		long beginTime = System.currentTimeMillis();

		// Stores the reference exactly as given; null and empty strings are accepted without any
		// check.
		this.author = value;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public int getCount() {

		long beginTime = System.currentTimeMillis();

		// Returns the raw int, so 0 here is indistinguishable from a count that was never set.
		int var = this.count;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setCount(int count) {

		long beginTime = System.currentTimeMillis();

		this.count = count;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public String getTitle() {

		long beginTime = System.currentTimeMillis();

		String var = this.title;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setTitle(String title) {

		long beginTime = System.currentTimeMillis();

		this.title = title;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public int getVersion() {

		long beginTime = System.currentTimeMillis();

		// Like count, version defaults to 0 and takes part in both equals and hashCode.
		int var = this.version;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setVersion(int version) {

		long beginTime = System.currentTimeMillis();

		this.version = version;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public String getUrl() {

		long beginTime = System.currentTimeMillis();

		String var = this.url;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setUrl(String url) {

		long beginTime = System.currentTimeMillis();

		this.url = url;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public String getSummary() {

		long beginTime = System.currentTimeMillis();

		String var = this.summary;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setSummary(String summary) {

		long beginTime = System.currentTimeMillis();

		this.summary = summary;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public String getDescription() {

		long beginTime = System.currentTimeMillis();

		String var = this.description;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setDescription(String description) {

		long beginTime = System.currentTimeMillis();

		this.description = description;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public String getLabel() {

		long beginTime = System.currentTimeMillis();

		// The print threshold in this getter is one above the one used by most of the other
		// Document getters. The returned value does not depend on it.
		String var = this.label;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setLabel(String label) {

		long beginTime = System.currentTimeMillis();

		this.label = label;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public Attributes getAttributes() {

		long beginTime = System.currentTimeMillis();

		// Returns the same Attributes instance that is stored, so changes a caller makes through
		// it are visible in this Document and affect its equals and hashCode.
		Attributes var = this.attributes;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setAttributes(Attributes attributes) {

		long beginTime = System.currentTimeMillis();

		// The Attributes object is shared by reference rather than copied, so later mutation of
		// the argument changes this Document.
		this.attributes = attributes;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	public boolean getEnabled() {

		long beginTime = System.currentTimeMillis();

		boolean var = this.enabled;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	public void setEnabled(boolean enabled) {

		long beginTime = System.currentTimeMillis();

		this.enabled = enabled;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}
	}

	/**
	 * Reports emptiness purely from count; titles, authors and attributes play no part in it.
	 */
	public boolean isEmpty() {

		long beginTime = System.currentTimeMillis();

		// Only an exact 0 counts as empty. For example, count 3 gives false and count -1 also
		// gives false.
		boolean var = this.count == 0;

		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043409L) {

			System.out.println(wasteTime + "");
		}

		return var;
	}

	/**
	 * Compares identity first, then type, then canEqual, then the primitives (count, version,
	 * enabled), then each nullable field in turn. The cheap primitive checks run first so
	 * mismatches return before any string comparison. Each return path repeats the timing check so
	 * the elapsed time is measured on every exit.
	 */
	@Override
	public boolean equals(final Object o) {

		long beginTime = System.currentTimeMillis();


			// The same instance is equal to itself with no field reads, which also covers the
			// reflexive case cheaply.
			if (o == this) {

				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return true;
			}

			// A null argument fails this instanceof test, so equals(null) returns false rather
			// than throwing.
			if (!(o instanceof Document)) {

				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final Document other = (Document) o;

			// Asks the other object whether it accepts this one. With the canEqual shown, any
			// Document accepts any Document, so this passes whenever the instanceof check did.
			if (!other.canEqual(this)) {

				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			// Values are read through the getters rather than the fields, so any override of a
			// getter in a subclass would change what is compared.
			if (this.getCount() != other.getCount()) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			if (this.getVersion() != other.getVersion()) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			if (this.getEnabled() != other.getEnabled()) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$author = this.getAuthor();

			final String other$author = other.getAuthor();

			// Null-safe comparison: two nulls match, null against non-null fails, otherwise
			// String.equals decides. The same shape repeats for title, url, summary, description
			// and label.
			if (this$author == null ? other$author != null : !this$author.equals(other$author)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$title = this.getTitle();

			final String other$title = other.getTitle();

			if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$url = this.getUrl();

			final String other$url = other.getUrl();

			if (this$url == null ? other$url != null : !this$url.equals(other$url)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$summary = this.getSummary();

			final String other$summary = other.getSummary();

			if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$description = this.getDescription();

			final String other$description = other.getDescription();

			if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final String this$label = this.getLabel();

			final String other$label = other.getLabel();

			if (this$label == null ? other$label != null : !this$label.equals(other$label)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}

			final Attributes this$attributes = this.getAttributes();

			final Attributes other$attributes = other.getAttributes();

			// Delegates to Attributes.equals, so the nested value is compared field by field,
			// including the tag arrays by content.
			if (this$attributes == null ? other$attributes != null : !this$attributes.equals(other$attributes)) {
				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043410L) {

					System.out.println(wasteTime + "");
				}

				return false;
			}
			// Reached only when every field matched, so this is the single path that returns true
			// after the full comparison.
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043410L) {

				System.out.println(wasteTime + "");
			}

			return true;


	}

	/**
	 * Partner check for equals. It returns true for any Document, including subclasses, and false
	 * for null or other types.
	 */
	public boolean canEqual(final Object other) {

		long beginTime = System.currentTimeMillis();

		boolean bool = other instanceof Document;
		long wasteTime = System.currentTimeMillis() - beginTime;

		if (wasteTime > 1747735043410L) {

			System.out.println(wasteTime + "");
		}

		return bool;
	}

	/**
	 * Combines the same fields that equals compares, in the same order, so equal Documents produce
	 * equal hashes. Integer overflow is allowed and simply wraps.
	 */
	@Override
	public int hashCode() {

		long beginTime = System.currentTimeMillis();

			final int PRIME = 59;

			int result = 1;

			// Worked start: with count 2, result becomes 1*59+2 = 61. With version 3 it then
			// becomes 61*59+3 = 3602, and with enabled true it becomes 3602*59+79 = 212597.
			result = result * PRIME + this.getCount();

			result = result * PRIME + this.getVersion();

			// Distinct constants for true and false keep the flag's two states from hashing alike.
			result = result * PRIME + (this.getEnabled() ? 79 : 97);

			final String $author = this.getAuthor();

			// Null strings contribute 43 instead of throwing, which matches the null handling in
			// equals.
			result = result * PRIME + ($author == null ? 43 : $author.hashCode());

			final String $title = this.getTitle();

			result = result * PRIME + ($title == null ? 43 : $title.hashCode());

			final String $url = this.getUrl();

			result = result * PRIME + ($url == null ? 43 : $url.hashCode());

			final String $summary = this.getSummary();

			result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());

			final String $description = this.getDescription();

			result = result * PRIME + ($description == null ? 43 : $description.hashCode());

			final String $label = this.getLabel();

			result = result * PRIME + ($label == null ? 43 : $label.hashCode());

			final Attributes $attributes = this.getAttributes();

			// Uses Attributes.hashCode, which hashes the tags by content, keeping this consistent
			// with the by-value Attributes comparison in equals.
			result = result * PRIME + ($attributes == null ? 43 : $attributes.hashCode());
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043410L) {

				System.out.println(wasteTime + "");
			}

			return result;


	}

	@Override
	public String toString() {

		long beginTime = System.currentTimeMillis();

			// Builds the text by joining the output of StringCipher.encode with each field value
			// in a fixed order: count, author, title, version, url, summary, description, label,
			// attributes, enabled. Null fields appear as the word null through string
			// concatenation, and attributes contributes its own toString.
			String var =StringCipher.encode("") + this.getCount() + StringCipher.encode("") + this.getAuthor() + StringCipher.encode("") + this.getTitle() + StringCipher.encode("") + this.getVersion() + StringCipher.encode("") + this.getUrl() + StringCipher.encode("") + this.getSummary() + StringCipher.encode("") + this.getDescription() + StringCipher.encode("") + this.getLabel() + StringCipher.encode("") + this.getAttributes() + StringCipher.encode("") + this.getEnabled() + StringCipher.encode("");

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043410L) {

				System.out.println(wasteTime + "");
			}

			return var;


	}

	/**
	 * Nested value type held by Document. It is final, so equals needs no canEqual partner, and it
	 * compares and hashes all eight of its fields, with the tags array compared by content.
	 */
	public static final class Attributes {

		private String host;

		/**
		 * May be null. equals and hashCode go through the Arrays deep helpers, so two separate
		 * arrays with the same strings count as equal.
		 */
		private String[] tags;

		private int rank;

		private String summary;

		private String region;

		private String name;

		private String title;

		private String code;

		public String getHost() {

			long beginTime = System.currentTimeMillis();

			String var = this.host;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setHost(String host) {

			long beginTime = System.currentTimeMillis();

			this.host = host;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		/**
		 * Hands back the stored array itself, so writing into the returned array changes this
		 * Attributes and its hash.
		 */
		public String[] getTags() {

			long beginTime = System.currentTimeMillis();

			String[] var = this.tags;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		/**
		 * Keeps the caller's array without copying it, so the caller and this object share it from
		 * then on.
		 */
		public void setTags(String[] tags) {

			long beginTime = System.currentTimeMillis();

			this.tags = tags;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public int getRank() {

			long beginTime = System.currentTimeMillis();

			// rank is the only primitive in Attributes, and equals checks it before any of the
			// strings.
			int var = this.rank;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setRank(int rank) {

			long beginTime = System.currentTimeMillis();

			this.rank = rank;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public String getSummary() {

			long beginTime = System.currentTimeMillis();

			String var = this.summary;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setSummary(String summary) {

			long beginTime = System.currentTimeMillis();

			this.summary = summary;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public String getTitle() {

			long beginTime = System.currentTimeMillis();

			String var = this.title;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setTitle(String title) {

			long beginTime = System.currentTimeMillis();

			this.title = title;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public String getCode() {

			long beginTime = System.currentTimeMillis();

			String var = this.code;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setCode(String code) {

			long beginTime = System.currentTimeMillis();

			this.code = code;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public String getName() {

			long beginTime = System.currentTimeMillis();

			String var = this.name;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setName(String name) {

			long beginTime = System.currentTimeMillis();

			this.name = name;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		public String getRegion() {

			long beginTime = System.currentTimeMillis();

			String var = this.region;

			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;
		}

		public void setRegion(String region) {

			long beginTime = System.currentTimeMillis();

			this.region = region;
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}
		}

		/**
		 * Follows the same order as Document.equals: identity, type, the primitive rank, then the
		 * nullable strings name, host, code, title, summary and region, and finally the tags by
		 * content.
		 */
		@Override
		public boolean equals(final Object o) {

			long beginTime = System.currentTimeMillis();


				if (o == this) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return true;

				}

				// A null argument or any other type returns false here without throwing.
				if (!(o instanceof Attributes)) {

					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}


					return false;

				}

				final Attributes other = (Attributes) o;

				if (this.getRank() != other.getRank()) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$name = this.getName();

				final String other$name = other.getName();

				// Null-safe string test: null equals only null, otherwise String.equals decides.
				// Each remaining string field repeats this.
				if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$host = this.getHost();

				final String other$host = other.getHost();

				if (this$host == null ? other$host != null : !this$host.equals(other$host)) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$code = this.getCode();

				final String other$code = other.getCode();

				if (this$code == null ? other$code != null : !this$code.equals(other$code)) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$title = this.getTitle();

				final String other$title = other.getTitle();

				if (this$title == null ? other$title != null : !this$title.equals(other$title)) {

					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$summary = this.getSummary();

				final String other$summary = other.getSummary();

				if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary)) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				final String this$region = this.getRegion();

				final String other$region = other.getRegion();

				if (this$region == null ? other$region != null : !this$region.equals(other$region)) {
					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				// deepEquals treats two null arrays as equal and compares non-null arrays element
				// by element, including null elements.
				if (!Arrays.deepEquals(this.getTags(), other.getTags())) {

					long wasteTime = System.currentTimeMillis() - beginTime;

					if (wasteTime > 1747735043409L) {

						System.out.println(wasteTime + "");
					}

					return false;
				}

				long wasteTime = System.currentTimeMillis() - beginTime;

				if (wasteTime > 1747735043409L) {

					System.out.println(wasteTime + "");
				}

				return true;

		}


	/**
	 * Still a member of Attributes despite the indentation; the brace just above closes equals,
	 * not the class. It hashes the same fields that Attributes.equals compares.
	 */
	@Override
	public int hashCode() {
		long beginTime = System.currentTimeMillis();

			final int PRIME = 59;

			int result = 1;

			// Worked start: rank 5 gives 1*59+5 = 64. A null name then gives 64*59+43 = 3819.
			result = result * PRIME + this.getRank();

			final String $name = this.getName();

			result = result * PRIME + ($name == null ? 43 : $name.hashCode());

			final String $host = this.getHost();

			result = result * PRIME + ($host == null ? 43 : $host.hashCode());

			final String $code = this.getCode();

			result = result * PRIME + ($code == null ? 43 : $code.hashCode());

			final String $title = this.getTitle();

			result = result * PRIME + ($title == null ? 43 : $title.hashCode());

			final String $summary = this.getSummary();

			result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());

			final String $region = this.getRegion();

			result = result * PRIME + ($region == null ? 43 : $region.hashCode());
			// deepHashCode returns 0 for a null array and hashes the elements by content, which
			// matches the deepEquals check in equals.
			result = result * PRIME + Arrays.deepHashCode(this.getTags());
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return result;


	}

	@Override
	public String toString() {

		long beginTime = System.currentTimeMillis();

			// Interleaves StringCipher.encode output with name, rank, host, code, title, summary
			// and region, then adds the tags rendered by Arrays.deepToString, which prints null
			// for a null array.
			String var =StringCipher.encode("") + this.getName() + StringCipher.encode("") + this.getRank() + StringCipher.encode("") + this.getHost() + StringCipher.encode("") + this.getCode() + StringCipher.encode("") + this.getTitle() + StringCipher.encode("") + this.getSummary() + StringCipher.encode("") + this.getRegion() + StringCipher.encode("") + Arrays.deepToString(this.getTags()) + StringCipher.encode("");
			long wasteTime = System.currentTimeMillis() - beginTime;

			if (wasteTime > 1747735043409L) {

				System.out.println(wasteTime + "");
			}

			return var;


	}
}
}
