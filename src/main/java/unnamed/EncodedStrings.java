/*
 * Holds groups of string constants, each produced once by StringCipher.encode when its holding
 * interface is first initialized, plus one group of small integer constants. The strings sit in
 * nested interfaces so that code touching one group pays only for that group's encode calls. The
 * JVM initializes each nested interface on its own, the first time one of its non-constant fields
 * is read. Inside a group the initializers run in declaration order, and the fields carry no
 * meaning beyond their group and position, so callers depend on the exact name, such as
 * StringTableH.s40.
 */
package unnamed;

/**
 * Nested interfaces are static members and do not inherit this interface's fields, so a simple
 * name like s1 inside a group always means that group's own field. A class that implements this
 * interface sees the outer s1 by simple name and reaches the groups only through their type names.
 * Implementing it does not initialize this interface, because it declares no default methods, so
 * the outer s1 is evaluated only when something reads it.
 */
public interface EncodedStrings {
	
	/**
	 * Because the initializer is a method call, this is not a compile-time constant, so every
	 * reader fetches the field at run time. The first read initializes EncodedStrings alone, not
	 * any nested group. If encode throws here, that read fails with ExceptionInInitializerError
	 * and later reads fail with NoClassDefFoundError.
	 */
	public static final String s1 = StringCipher.encode("");
	/**
	 * Four entries, s1 to s4. Reading any one initializes the group and runs all four encode
	 * calls, even if only one string is wanted.
	 */
	public interface StringTableA {
		/**
		 * Within this group this hides the outer s1. From outside, EncodedStrings.s1 and
		 * StringTableA.s1 are distinct fields whose initializers run at different times.
		 */
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
	}
	/**
	 * Eight entries, s1 to s8, evaluated top to bottom on first use of the group.
	 */
	public interface StringTableB {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
		public static final String s5 = StringCipher.encode("");
		public static final String s6 = StringCipher.encode("");
		public static final String s7 = StringCipher.encode("");
		public static final String s8 = StringCipher.encode("");
	}
	/**
	 * Three entries. As in every string group, the fields are implicitly public, static and final,
	 * so the written modifiers change nothing.
	 */
	public interface StringTableC {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
	}
	/**
	 * Five entries, s1 to s5.
	 */
	public interface StringTableD {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
		public static final String s5 = StringCipher.encode("");
	}
	/**
	 * Four entries, the same shape as StringTableA and StringTableF but a separate type, so using
	 * one never initializes the others.
	 */
	public interface StringTableE {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
	}
	/**
	 * Four entries, s1 to s4.
	 */
	public interface StringTableF {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
	}
	
	/**
	 * Unlike the string groups, these are compile-time constants. javac copies their values into
	 * every class that uses them, and reading them never initializes IntConstants. Changing a
	 * value here has no effect on a caller until that caller is recompiled. Each name matches its
	 * value, and the seven cover 0 through 6 once each in unsorted order, so the order of the
	 * lines carries no meaning.
	 */
	public interface IntConstants {
		/**
		 * As a constant expression this can serve as a switch case label or an annotation value,
		 * which none of the encoded strings can, since their initializers are method calls.
		 */
		public static final int I0 = 0;
		public static final int I5 = 5;
		public static final int I3 = 3;
		public static final int I2 = 2;
		public static final int I6 = 6;
		public static final int I1 = 1;
		public static final int I4 = 4;
	}
	/**
	 * Sixteen entries, s1 to s16. The blank lines inside the group only separate source lines and
	 * do not affect numbering or initialization.
	 */
	public interface StringTableG {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
		
		public static final String s5 = StringCipher.encode("");
		public static final String s6 = StringCipher.encode("");
		public static final String s7 = StringCipher.encode("");
		public static final String s8 = StringCipher.encode("");
		public static final String s9 = StringCipher.encode("");
		public static final String s10 = StringCipher.encode("");
		public static final String s11 = StringCipher.encode("");
		public static final String s12 = StringCipher.encode("");
		public static final String s13 = StringCipher.encode("");
		public static final String s14 = StringCipher.encode("");
		public static final String s15 = StringCipher.encode("");
		
		public static final String s16 = StringCipher.encode("");
	}
	/**
	 * The largest group, 144 entries numbered s1 to s144 without gaps, so the first read of any of
	 * them runs all 144 encode calls before it returns. Appending s145 onward leaves existing
	 * names untouched. Renumbering would keep callers compiling while silently handing each
	 * shifted name a different string.
	 */
	public interface StringTableH {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
		public static final String s5 = StringCipher.encode("");
		public static final String s6 = StringCipher.encode("");
		public static final String s7 = StringCipher.encode("");
		public static final String s8 = StringCipher.encode("");
		public static final String s9 = StringCipher.encode("");
		public static final String s10 = StringCipher.encode("");
		public static final String s11 = StringCipher.encode("");
		public static final String s12 = StringCipher.encode("");
		public static final String s13 = StringCipher.encode("");
		public static final String s14 = StringCipher.encode("");
		public static final String s15 = StringCipher.encode("");
		public static final String s16 = StringCipher.encode("");
		public static final String s17 = StringCipher.encode("");
		public static final String s18 = StringCipher.encode("");
		public static final String s19 = StringCipher.encode("");
		public static final String s20 = StringCipher.encode("");
		public static final String s21 = StringCipher.encode("");
		public static final String s22 = StringCipher.encode("");
		public static final String s23 = StringCipher.encode("");
		public static final String s24 = StringCipher.encode("");
		public static final String s25 = StringCipher.encode("");
		public static final String s26 = StringCipher.encode("");
		public static final String s27 = StringCipher.encode("");
		public static final String s28 = StringCipher.encode("");
		public static final String s29 = StringCipher.encode("");
		public static final String s30 = StringCipher.encode("");
		public static final String s31 = StringCipher.encode("");
		public static final String s32 = StringCipher.encode("");
		public static final String s33 = StringCipher.encode("");
		public static final String s34 = StringCipher.encode("");
		public static final String s35 = StringCipher.encode("");
		public static final String s36 = StringCipher.encode("");
		public static final String s37 = StringCipher.encode("");
		public static final String s38 = StringCipher.encode("");
		public static final String s39 = StringCipher.encode("");
		public static final String s40 = StringCipher.encode("");
		public static final String s41 = StringCipher.encode("");
		public static final String s42 = StringCipher.encode("");
		public static final String s43 = StringCipher.encode("");
		public static final String s44 = StringCipher.encode("");
		public static final String s45 = StringCipher.encode("");
		public static final String s46 = StringCipher.encode("");
		public static final String s47 = StringCipher.encode("");
		public static final String s48 = StringCipher.encode("");
		public static final String s49 = StringCipher.encode("");
		public static final String s50 = StringCipher.encode("");
		public static final String s51 = StringCipher.encode("");
		public static final String s52 = StringCipher.encode("");
		public static final String s53 = StringCipher.encode("");
		public static final String s54 = StringCipher.encode("");
		public static final String s55 = StringCipher.encode("");
		public static final String s56 = StringCipher.encode("");
		public static final String s57 = StringCipher.encode("");
		public static final String s58 = StringCipher.encode("");
		public static final String s59 = StringCipher.encode("");
		public static final String s60 = StringCipher.encode("");
		
		/**
		 * Initialization follows textual order, so an entry inserted between existing lines has
		 * its encode call run at that position, after every line above it.
		 */
		public static final String s61 = StringCipher.encode("");
		
		public static final String s62 = StringCipher.encode("");
	
		public static final String s63 = StringCipher.encode("");
		
		public static final String s64 = StringCipher.encode("");
		public static final String s65 = StringCipher.encode("");
		public static final String s66 = StringCipher.encode("");
		public static final String s67 = StringCipher.encode("");
		
		public static final String s68 = StringCipher.encode("");
		
		public static final String s69 = StringCipher.encode("");
		public static final String s70 = StringCipher.encode("");
		public static final String s71 = StringCipher.encode("");
		public static final String s72 = StringCipher.encode("");
		public static final String s73 = StringCipher.encode("");
		public static final String s74 = StringCipher.encode("");
		public static final String s75 = StringCipher.encode("");		
		public static final String s76 = StringCipher.encode("");
		public static final String s77 = StringCipher.encode("");
		public static final String s78 = StringCipher.encode("");
		public static final String s79 = StringCipher.encode("");
		public static final String s80 = StringCipher.encode("");
		public static final String s81 = StringCipher.encode("");
		
		public static final String s82 = StringCipher.encode("");
		
		public static final String s83 = StringCipher.encode("");
		public static final String s84 = StringCipher.encode("");
		
		public static final String s85 = StringCipher.encode("");
		public static final String s86 = StringCipher.encode("");
		public static final String s87 = StringCipher.encode("");
		public static final String s88 = StringCipher.encode("");
		public static final String s89 = StringCipher.encode("");
		public static final String s90 = StringCipher.encode("");
		public static final String s91 = StringCipher.encode("");
		public static final String s92 = StringCipher.encode("");
		public static final String s93 = StringCipher.encode("");
		public static final String s94 = StringCipher.encode("");
		public static final String s95 = StringCipher.encode("");
		public static final String s96 = StringCipher.encode("");
		public static final String s97 = StringCipher.encode("");
		public static final String s98 = StringCipher.encode("");
		public static final String s99 = StringCipher.encode("");
		/**
		 * After initialization this, like every entry, is assigned exactly once, so each later
		 * read returns the same String reference.
		 */
		public static final String s100 = StringCipher.encode("");
		public static final String s101 = StringCipher.encode("");
		public static final String s102 = StringCipher.encode("");
		public static final String s103 = StringCipher.encode("");
		public static final String s104 = StringCipher.encode("");
		public static final String s105 = StringCipher.encode("");
		public static final String s106 = StringCipher.encode("");
		public static final String s107 = StringCipher.encode("");
		public static final String s108 = StringCipher.encode("");
		
		public static final String s109 = StringCipher.encode("");
		public static final String s110 = StringCipher.encode("");
		public static final String s111 = StringCipher.encode("");
		public static final String s112 = StringCipher.encode("");
		public static final String s113 = StringCipher.encode("");
		public static final String s114 = StringCipher.encode("");
		
		public static final String s115 = StringCipher.encode("");
		
		public static final String s116 = StringCipher.encode("");
		public static final String s117 = StringCipher.encode("");
		public static final String s118 = StringCipher.encode("");
		public static final String s119 = StringCipher.encode("");
		public static final String s120 = StringCipher.encode("");
		public static final String s121 = StringCipher.encode("");
		public static final String s122 = StringCipher.encode("");
		
		public static final String s123 = StringCipher.encode("");
		
		public static final String s124 = StringCipher.encode("");
		public static final String s125 = StringCipher.encode("");
		public static final String s126 = StringCipher.encode("");
		
		public static final String s127 = StringCipher.encode("");
		public static final String s128 = StringCipher.encode("");
		
		public static final String s129 = StringCipher.encode("");
		public static final String s130 = StringCipher.encode("");
		
		public static final String s131 = StringCipher.encode("");
		
		public static final String s132 = StringCipher.encode("");
		public static final String s133 = StringCipher.encode("");
		
		public static final String s134 = StringCipher.encode("");
		public static final String s135 = StringCipher.encode("");		
		public static final String s136 = StringCipher.encode("");
		public static final String s137 = StringCipher.encode("");
		public static final String s138 = StringCipher.encode("");
		public static final String s139 = StringCipher.encode("");
		
		public static final String s140 = StringCipher.encode("");
		public static final String s141 = StringCipher.encode("");
		public static final String s142 = StringCipher.encode("");
		public static final String s143 = StringCipher.encode("");
		
		public static final String s144 = StringCipher.encode("");
	}
	
	/**
	 * Twenty-seven entries, s1 to s27. Some declarations lack a space before the equals sign,
	 * which is only formatting.
	 */
	public interface StringTableI {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");		
		public static final String s5 = StringCipher.encode("");
		public static final String s6 = StringCipher.encode("");
		public static final String s7 = StringCipher.encode("");
		public static final String s8 = StringCipher.encode("");		
		public static final String s9 = StringCipher.encode("");
		public static final String s10 = StringCipher.encode("");
		public static final String s11 = StringCipher.encode("");
		public static final String s12 = StringCipher.encode("");		
		public static final String s13= StringCipher.encode("");
		public static final String s14= StringCipher.encode("");
		public static final String s15= StringCipher.encode("");
		public static final String s16 = StringCipher.encode("");		
		public static final String s17= StringCipher.encode("");
		public static final String s18 = StringCipher.encode("");
		public static final String s19 = StringCipher.encode("");
		public static final String s20 = StringCipher.encode("");		
		public static final String s21 = StringCipher.encode("");
		public static final String s22 = StringCipher.encode("");
		public static final String s23 = StringCipher.encode("");
		public static final String s24 = StringCipher.encode("");		
		public static final String s25 = StringCipher.encode("");
		public static final String s26 = StringCipher.encode("");
		public static final String s27 = StringCipher.encode("");
	}
	/**
	 * Twenty-five entries, s1 to s25, the last group. Like every string group it is independent of
	 * the others, so its encode calls run only when one of its own fields is first read.
	 */
	public interface StringTableJ {
		public static final String s1 = StringCipher.encode("");
		public static final String s2 = StringCipher.encode("");
		public static final String s3 = StringCipher.encode("");
		public static final String s4 = StringCipher.encode("");
		public static final String s5 = StringCipher.encode("");
		public static final String s6 = StringCipher.encode("");
		public static final String s7 = StringCipher.encode("");
		public static final String s8 = StringCipher.encode("");
		public static final String s9 = StringCipher.encode("");
		public static final String s10 = StringCipher.encode("");
		public static final String s11 = StringCipher.encode("");
		public static final String s12 = StringCipher.encode("");
		public static final String s13 = StringCipher.encode("");
		public static final String s14 = StringCipher.encode("");
		public static final String s15 = StringCipher.encode("");
		public static final String s16 = StringCipher.encode("");
		public static final String s17 = StringCipher.encode("");
		public static final String s18 = StringCipher.encode("");
		public static final String s19 = StringCipher.encode("");
		public static final String s20 = StringCipher.encode("");
		public static final String s21 = StringCipher.encode("");
		public static final String s22 = StringCipher.encode("");
		public static final String s23 = StringCipher.encode("");
		public static final String s24 = StringCipher.encode("");
		public static final String s25 = StringCipher.encode("");
	}
	
}
