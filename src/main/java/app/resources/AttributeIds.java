/*
 * Holds two kinds of int data as public static final members of a final class with no methods:
 * small position constants and arrays of hex ID values. Each non-empty array lists its IDs in
 * ascending order, and each attr_..._index_N constant that has a matching styleable_ array names
 * one position in it, so array[constant] yields one ID; for instance
 * styleable_7F04004A[attr_7F04004A_index_3] is 0x7f0401de. The int constants are compile-time
 * constants that javac copies into the classes that read them, so changing one means recompiling
 * those readers. The arrays are built once, when the class initializes, and every reader shares
 * the same array objects.
 */
package app.resources;

/**
 * The class is final and declares no constructor, so javac supplies a public no-argument one; an
 * instance would hold no state, because every member is static and is read through the class name.
 */
public final class AttributeIds {

	/**
	 * The fields come in an interleaved order rather than grouped by name, so a field's place in
	 * the file tells nothing about its value; here the sixteen-digit literal is simply 0x11, which
	 * is 17, the same number that ends the name.
	 */
	public static final int attr_empty_before_7F0400AF_second_index_17 = 0x0000000000000011;
	public static final int attr_empty_before_7F040226_index_11 = 0x000000000000000b;
	/**
	 * Together with attr_01010109_index_0 and attr_01010109_index_1 further down, this covers
	 * positions 0 to 2 of the three-entry styleable_01010109, so styleable_01010109[2] is
	 * 0x7f0401c3, the last entry.
	 */
	public static final int attr_01010109_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0403CB_index_3 = 0x0000000000000003;
	/**
	 * Leading zeros in a hex literal add nothing: the value is 0x27, which is 39, and the field
	 * stays an int because the value fits in 32 bits; a literal above 0xFFFFFFFF would need an L
	 * suffix and a long field.
	 */
	public static final int attr_empty_before_01010034_7F04017C_index_39 = 0x0000000000000027;
	public static final int attr_empty_before_7F0400AF_second_index_18 = 0x0000000000000012;
	public static final int attr_empty_before_7F040226_index_12 = 0x000000000000000c;
	/**
	 * Many differently named constants share one value; this one, attr_7F04004A_index_0 and
	 * attr_7F040226_index_0 are all 0, so the int alone can't show which array a caller means, and
	 * only the name ties a position to its array.
	 */
	public static final int attr_empty_before_7F040087_second_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0403CB_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_01010034_7F04017C_index_40 = 0x0000000000000028;
	public static final int attr_empty_before_7F0400AF_second_index_19 = 0x0000000000000013;
	public static final int attr_empty_before_7F040226_index_13 = 0x000000000000000d;
	public static final int attr_empty_before_7F040087_second_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_010100B2_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0403CB_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_01010034_7F04017C_index_41 = 0x0000000000000029;
	/**
	 * attr_7F04004A_index_0 through attr_7F04004A_index_6 run from 0 to 6, one for each entry of
	 * the seven-entry styleable_7F04004A; index 6 picks 0x7f040429, and any value of 7 or more
	 * would throw ArrayIndexOutOfBoundsException on that array.
	 */
	public static final int attr_7F04004A_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AF_second_index_20 = 0x0000000000000014;
	public static final int attr_empty_before_7F040226_index_14 = 0x000000000000000e;
	public static final int attr_empty_before_7F040087_second_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400CE_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_010100B2_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0403CB_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_01010034_7F04017C_index_42 = 0x000000000000002a;
	public static final int attr_7F04004A_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AF_second_index_21 = 0x0000000000000015;
	public static final int attr_empty_before_7F040226_index_15 = 0x000000000000000f;
	public static final int attr_empty_before_7F040087_second_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400CE_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_010100B2_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0403CB_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_01010034_7F04017C_index_43 = 0x000000000000002b;
	public static final int attr_7F04004A_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400AF_second_index_22 = 0x0000000000000016;
	public static final int attr_empty_before_7F040226_index_16 = 0x0000000000000010;
	public static final int attr_empty_before_7F040087_second_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400CE_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_010100B2_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0403CB_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_01010034_7F04017C_index_44 = 0x000000000000002c;
	public static final int attr_7F04004A_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400AF_second_index_23 = 0x0000000000000017;
	public static final int attr_empty_before_7F040226_index_17 = 0x0000000000000011;
	public static final int attr_empty_before_7F040087_second_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400CE_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_010100B2_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0403CB_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_01010034_7F04017C_index_45 = 0x000000000000002d;
	public static final int attr_7F04004A_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400AF_second_index_24 = 0x0000000000000018;
	public static final int attr_empty_before_7F040226_index_18 = 0x0000000000000012;
	public static final int attr_empty_before_7F040087_second_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400CE_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_010100B2_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0403CB_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_01010034_7F04017C_index_46 = 0x000000000000002e;
	public static final int attr_7F04004A_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400AF_second_index_25 = 0x0000000000000019;
	public static final int attr_empty_before_7F040226_index_19 = 0x0000000000000013;
	public static final int attr_empty_before_7F040087_second_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F0400CE_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_010100B2_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0403CB_index_12 = 0x000000000000000c;
	public static final int attr_empty_before_01010034_7F04017C_index_47 = 0x000000000000002f;
	public static final int attr_7F04004A_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400AF_second_index_26 = 0x000000000000001a;
	public static final int attr_empty_before_7F040087_second_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F0400CE_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_010100B2_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F0403CB_index_14 = 0x000000000000000e;
	public static final int attr_empty_before_01010034_7F04017C_index_48 = 0x0000000000000030;
	public static final int attr_empty_before_7F0400AF_second_index_27 = 0x000000000000001b;
	/**
	 * attr_7F040226_index_0 and attr_7F040226_index_1 address the two entries of
	 * styleable_7F040226: position 0 gives 0x7f040226 and position 1 gives 0x7f040227.
	 */
	public static final int attr_7F040226_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040087_second_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F0400CE_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_01010034_7F04017C_index_49 = 0x0000000000000031;
	public static final int attr_empty_before_7F0400AF_second_index_28 = 0x000000000000001c;
	public static final int attr_7F040226_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400CE_index_8 = 0x0000000000000008;
	/**
	 * This is the only valid position in the one-entry styleable_7F0403CB, so reading it yields
	 * 0x7f0403cb itself; any value other than 0 would be out of range for that array.
	 */
	public static final int attr_7F0403CB_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_01010034_7F04017C_index_50 = 0x0000000000000032;
	public static final int attr_empty_before_7F0400AF_second_index_29 = 0x000000000000001d;
	public static final int attr_empty_before_7F040087_third_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400CE_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_01010034_7F04017C_index_51 = 0x0000000000000033;
	public static final int attr_empty_before_7F0400AF_second_index_30 = 0x000000000000001e;
	public static final int attr_empty_before_7F040087_third_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400CE_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_01010034_7F04017C_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_01010034_7F04017C_index_52 = 0x0000000000000034;
	public static final int attr_empty_before_7F040031_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AF_second_index_31 = 0x000000000000001f;
	public static final int attr_empty_before_7F040087_third_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400CE_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_01010034_7F04017C_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_01010034_7F04017C_index_53 = 0x0000000000000035;
	public static final int attr_empty_before_7F040031_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AF_second_index_32 = 0x0000000000000020;
	public static final int attr_empty_before_7F040087_third_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400CE_index_12 = 0x000000000000000c;
	public static final int attr_empty_before_01010034_7F04017C_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_01010034_7F04017C_index_54 = 0x0000000000000036;
	public static final int attr_empty_before_7F040031_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400AF_second_index_33 = 0x0000000000000021;
	public static final int attr_empty_before_7F040087_third_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400CE_index_13 = 0x000000000000000d;
	public static final int attr_empty_before_01010034_7F04017C_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_01010034_7F04017C_index_57 = 0x0000000000000039;
	public static final int attr_empty_before_7F040031_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400AF_second_index_34 = 0x0000000000000022;
	public static final int attr_empty_before_7F040087_third_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400CE_index_14 = 0x000000000000000e;
	public static final int attr_empty_before_01010034_7F04017C_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_01010034_7F04017C_index_58 = 0x000000000000003a;
	public static final int attr_empty_before_7F040031_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400AF_second_index_35 = 0x0000000000000023;
	/**
	 * Position 0 is the only one in styleable_01010220, which holds 0x01010220 and nothing else.
	 */
	public static final int attr_01010220_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040087_third_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400CE_index_15 = 0x000000000000000f;
	/**
	 * attr_01010002_index_0 to attr_01010002_index_2 match the three entries of
	 * styleable_01010002: 0 gives 0x01010002, 1 gives 0x010100f2 and 2 gives 0x0101014f.
	 */
	public static final int attr_01010002_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_01010034_7F04017C_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_01010034_7F04017C_index_59 = 0x000000000000003b;
	public static final int attr_empty_before_7F040031_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400AF_second_index_36 = 0x0000000000000024;
	public static final int attr_empty_before_7F040087_third_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_7F0400CE_index_16 = 0x0000000000000010;
	public static final int attr_01010002_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_01010034_7F04017C_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_01010034_7F04017C_index_60 = 0x000000000000003c;
	public static final int attr_empty_before_7F040031_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400AF_second_index_37 = 0x0000000000000025;
	public static final int attr_empty_before_7F0400AE_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040087_third_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_7F0400CE_index_17 = 0x0000000000000011;
	public static final int attr_01010002_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_01010034_7F04017C_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_01010034_7F04017C_index_61 = 0x000000000000003d;
	public static final int attr_empty_before_7F040031_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F0400AF_second_index_39 = 0x0000000000000027;
	public static final int attr_empty_before_7F0400AE_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400CE_index_18 = 0x0000000000000012;
	public static final int attr_empty_before_01010034_7F04017C_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_01010034_7F04017C_index_62 = 0x000000000000003e;
	public static final int attr_empty_before_7F040031_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F0400AF_second_index_40 = 0x0000000000000028;
	public static final int attr_empty_before_7F0400AE_index_2 = 0x0000000000000002;
	/**
	 * attr_7F040087_index_0 and _1 have the same values as attr_7F040087_copy_index_0 and _1, and
	 * the two arrays they go with hold the same IDs in the same order, so either pair gives the
	 * same result: position 1 yields 0x7f040424 from both arrays.
	 */
	public static final int attr_7F040087_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400CE_index_19 = 0x0000000000000013;
	/**
	 * attr_7F040392_index_0 through attr_7F040392_index_25 cover the 26 entries of
	 * styleable_7F040392. Up to 0x7f0403a8 at position 22 the position equals the ID minus
	 * 0x7f040392, but the array has no 0x7f0403a9, so position 23 holds 0x7f0403aa and the
	 * subtraction no longer gives the position from there on.
	 */
	public static final int attr_7F040392_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_01010034_7F04017C_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_01010034_7F04017C_index_63 = 0x000000000000003f;
	public static final int attr_empty_before_7F040031_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F0400AF_second_index_41 = 0x0000000000000029;
	public static final int attr_empty_before_7F0400AE_index_3 = 0x0000000000000003;
	public static final int attr_7F040087_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400CE_index_20 = 0x0000000000000014;
	public static final int attr_7F040392_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_01010034_7F04017C_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_01010034_7F04017C_index_64 = 0x0000000000000040;
	public static final int attr_empty_before_7F040031_index_10 = 0x000000000000000a;
	/**
	 * These two positions go with the two-entry styleable_7F04005D_7F04005E, while
	 * attr_7F04005D_index_0 goes with the one-entry styleable_7F04005D. Both arrays start with
	 * 0x7f04005d, so position 0 reads the same ID from either, but only the two-entry array has a
	 * position 1.
	 */
	public static final int attr_7F04005D_7F04005E_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AE_index_4 = 0x0000000000000004;
	public static final int attr_7F040392_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_01010034_7F04017C_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_7F040031_index_11 = 0x000000000000000b;
	/**
	 * attr_7F0400AF_index_0 to attr_7F0400AF_index_6 address the seven-entry styleable_7F0400AF.
	 * 0x7f040342 sits at position 4 there but at position 1 in styleable_7F0400AE, which shows why
	 * an index constant must only be used with its own array.
	 */
	public static final int attr_7F0400AF_index_0 = 0x0000000000000000;
	public static final int attr_7F04005D_7F04005E_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AE_index_5 = 0x0000000000000005;
	/**
	 * Same value as attr_7F040087_index_0; it is meant for styleable_7F040087_copy, a separate
	 * array object whose contents are equal at every position.
	 */
	public static final int attr_7F040087_copy_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_01010034_7F04017C_index_12 = 0x000000000000000c;
	/**
	 * attr_01010034_7F04017C_index_0 to _2 go with styleable_01010034_7F04017C, whose entries are
	 * 0x01010034, 0x7f04017c and 0x7f04017d; position 2 yields 0x7f04017d.
	 */
	public static final int attr_01010034_7F04017C_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040031_index_12 = 0x000000000000000c;
	public static final int attr_7F0400AF_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AE_index_6 = 0x0000000000000006;
	public static final int attr_7F040087_copy_index_1 = 0x0000000000000001;
	public static final int attr_7F040392_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_01010034_7F04017C_index_13 = 0x000000000000000d;
	public static final int attr_01010034_7F04017C_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F040031_index_13 = 0x000000000000000d;
	public static final int attr_7F0400AF_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F04005D_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AE_index_7 = 0x0000000000000007;
	public static final int attr_7F040392_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_01010034_7F04017C_index_14 = 0x000000000000000e;
	public static final int attr_01010034_7F04017C_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F040031_index_14 = 0x000000000000000e;
	public static final int attr_7F0400AF_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F04005D_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AE_index_8 = 0x0000000000000008;
	/**
	 * The two positions map onto styleable_7F040344 as 0 to 0x7f040344 and 1 to 0x7f040347; the
	 * IDs are not adjacent, so the position can't be derived from the ID.
	 */
	public static final int attr_7F040344_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_01010034_7F04017C_index_15 = 0x000000000000000f;
	public static final int attr_empty_before_7F040031_index_15 = 0x000000000000000f;
	public static final int attr_7F0400AF_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F04005D_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400AE_index_9 = 0x0000000000000009;
	public static final int attr_7F040344_index_1 = 0x0000000000000001;
	public static final int attr_7F040392_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_01010034_7F04017C_index_16 = 0x0000000000000010;
	public static final int attr_empty_before_7F040031_index_16 = 0x0000000000000010;
	public static final int attr_7F0400AF_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F04005D_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400AE_index_10 = 0x000000000000000a;
	/**
	 * Position 0 of the one-entry styleable_7F040291. The same ID also sits at position 1 of
	 * styleable_7F0400D0, where attr_7F0400D0_index_1 is the constant to use instead.
	 */
	public static final int attr_7F040291_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_01010034_7F04017C_index_17 = 0x0000000000000011;
	public static final int attr_7F0400AF_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F04005D_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400AE_index_11 = 0x000000000000000b;
	/**
	 * attr_010104B6_index_0 to _2 and attr_01010034_0101057F_index_0 to _2 both run 0 to 2; their
	 * arrays agree at positions 1 and 2 (0x0101057f and 0x7f040263) and differ only at position 0.
	 */
	public static final int attr_010104B6_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_01010034_7F04017C_index_18 = 0x0000000000000012;
	public static final int attr_empty_before_7F04005D_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400AE_index_12 = 0x000000000000000c;
	public static final int attr_010104B6_index_1 = 0x0000000000000001;
	public static final int attr_7F040392_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_01010034_7F04017C_index_19 = 0x0000000000000013;
	public static final int attr_empty_before_7F0400AF_first_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F04005D_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400AE_index_13 = 0x000000000000000d;
	public static final int attr_010104B6_index_2 = 0x0000000000000002;
	public static final int attr_7F040392_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_01010034_7F04017C_index_20 = 0x0000000000000014;
	/**
	 * attr_7F0400CF_index_0 and _1 map to 0x7f0400cf and 0x7f0400d2 in styleable_7F0400CF.
	 */
	public static final int attr_7F0400CF_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F04005D_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F0400AE_index_14 = 0x000000000000000e;
	public static final int attr_7F040392_index_12 = 0x000000000000000c;
	public static final int attr_empty_before_01010034_7F04017C_index_21 = 0x0000000000000015;
	public static final int attr_empty_before_7F0400AF_second_index_0 = 0x0000000000000000;
	public static final int attr_7F0400CF_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F04005D_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F0400AE_index_15 = 0x000000000000000f;
	public static final int attr_01010034_0101057F_index_0 = 0x0000000000000000;
	/**
	 * Position 0 of the one-entry styleable_7F0401F6; 0 is the only valid value for that array.
	 */
	public static final int attr_7F0401F6_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_13 = 0x000000000000000d;
	public static final int attr_empty_before_01010034_7F04017C_index_22 = 0x0000000000000016;
	public static final int attr_empty_before_7F0400AF_second_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F04005D_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F0400AE_index_16 = 0x0000000000000010;
	public static final int attr_01010034_0101057F_index_1 = 0x0000000000000001;
	public static final int attr_7F040392_index_14 = 0x000000000000000e;
	public static final int attr_empty_before_01010034_7F04017C_index_23 = 0x0000000000000017;
	public static final int attr_empty_before_7F040377_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AF_second_index_2 = 0x0000000000000002;
	/**
	 * attr_7F0400D0_index_0 to _2 give 0x7f0400d0, 0x7f040291 and 0x7f040343 from
	 * styleable_7F0400D0.
	 */
	public static final int attr_7F0400D0_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F04005D_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_7F0400AE_index_19 = 0x0000000000000013;
	public static final int attr_01010034_0101057F_index_2 = 0x0000000000000002;
	/**
	 * Position 0 of styleable_7F040064, which holds a single ID.
	 */
	public static final int attr_7F040064_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_15 = 0x000000000000000f;
	public static final int attr_empty_before_01010034_7F04017C_index_24 = 0x0000000000000018;
	public static final int attr_empty_before_7F040377_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AF_second_index_3 = 0x0000000000000003;
	public static final int attr_7F0400D0_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F04005D_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_7F0400AE_index_20 = 0x0000000000000014;
	public static final int attr_7F040392_index_16 = 0x0000000000000010;
	public static final int attr_empty_before_01010034_7F04017C_index_25 = 0x0000000000000019;
	public static final int attr_empty_before_7F040377_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F0400AF_second_index_4 = 0x0000000000000004;
	public static final int attr_7F0400D0_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_7F04005D_index_12 = 0x000000000000000c;
	public static final int attr_7F040392_index_17 = 0x0000000000000011;
	public static final int attr_empty_before_01010034_7F04017C_index_26 = 0x000000000000001a;
	public static final int attr_empty_before_7F040377_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F0400AF_second_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F04005D_index_15 = 0x000000000000000f;
	/**
	 * attr_7F0400AE_index_0 to _2 give 0x7f0400ae, 0x7f040342 and 0x7f04035f from
	 * styleable_7F0400AE; the last two also appear in styleable_7F0400AF, at positions 4 and 6.
	 */
	public static final int attr_7F0400AE_index_0 = 0x0000000000000000;
	/**
	 * attr_7F0402C5_index_0 to _2 give 0x7f0402c5, 0x7f040385 and 0x7f0403e5 from
	 * styleable_7F0402C5.
	 */
	public static final int attr_7F0402C5_index_0 = 0x0000000000000000;
	/**
	 * attr_7F040125_index_0 to attr_7F040125_index_9 cover the ten entries of styleable_7F040125.
	 * That array has no 0x7f04012a, so position 5 holds 0x7f04012b, not the ID you would get by
	 * adding 5 to 0x7f040125.
	 */
	public static final int attr_7F040125_index_0 = 0x0000000000000000;
	public static final int attr_7F040392_index_18 = 0x0000000000000012;
	public static final int attr_empty_before_01010034_7F04017C_index_27 = 0x000000000000001b;
	public static final int attr_empty_before_7F040377_index_4 = 0x0000000000000004;
	public static final int attr_empty_before_7F0400AF_second_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F040226_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F04005D_index_16 = 0x0000000000000010;
	public static final int attr_7F0400AE_index_1 = 0x0000000000000001;
	public static final int attr_7F0402C5_index_1 = 0x0000000000000001;
	public static final int attr_7F040125_index_1 = 0x0000000000000001;
	public static final int attr_7F040392_index_19 = 0x0000000000000013;
	public static final int attr_empty_before_01010034_7F04017C_index_28 = 0x000000000000001c;
	public static final int attr_empty_before_7F040377_index_5 = 0x0000000000000005;
	public static final int attr_empty_before_7F0400AF_second_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F040226_index_1 = 0x0000000000000001;
	public static final int attr_7F0400AE_index_2 = 0x0000000000000002;
	public static final int attr_7F0402C5_index_2 = 0x0000000000000002;
	public static final int attr_7F040125_index_2 = 0x0000000000000002;
	public static final int attr_7F040392_index_20 = 0x0000000000000014;
	public static final int attr_empty_before_01010034_7F04017C_index_29 = 0x000000000000001d;
	public static final int attr_empty_before_7F040377_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F0400AF_second_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F040226_index_2 = 0x0000000000000002;
	public static final int attr_7F04005D_index_0 = 0x0000000000000000;
	public static final int attr_7F040125_index_3 = 0x0000000000000003;
	public static final int attr_7F040392_index_21 = 0x0000000000000015;
	public static final int attr_empty_before_01010034_7F04017C_index_30 = 0x000000000000001e;
	public static final int attr_empty_before_7F040377_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F0400AF_second_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F040226_index_3 = 0x0000000000000003;
	public static final int attr_empty_before_7F040087_first_index_1 = 0x0000000000000001;
	public static final int attr_7F040125_index_4 = 0x0000000000000004;
	public static final int attr_7F040392_index_22 = 0x0000000000000016;
	public static final int attr_empty_before_01010034_7F04017C_index_31 = 0x000000000000001f;
	public static final int attr_empty_before_7F0400AF_second_index_10 = 0x000000000000000a;
	public static final int attr_empty_before_7F040226_index_4 = 0x0000000000000004;
	/**
	 * attr_7F04020B_index_0 and _1 give 0x7f04020b and 0x7f040264 from styleable_7F04020B.
	 */
	public static final int attr_7F04020B_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040087_first_index_2 = 0x0000000000000002;
	public static final int attr_7F040125_index_5 = 0x0000000000000005;
	public static final int attr_7F040392_index_23 = 0x0000000000000017;
	public static final int attr_empty_before_01010034_7F04017C_index_32 = 0x0000000000000020;
	public static final int attr_empty_before_7F0400AF_second_index_11 = 0x000000000000000b;
	public static final int attr_empty_before_7F040226_index_5 = 0x0000000000000005;
	public static final int attr_7F04020B_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F040087_first_index_3 = 0x0000000000000003;
	public static final int attr_7F040125_index_6 = 0x0000000000000006;
	public static final int attr_7F040392_index_24 = 0x0000000000000018;
	public static final int attr_empty_before_01010034_7F04017C_index_33 = 0x0000000000000021;
	/**
	 * attr_7F04025E_index_0 and _1 give the adjacent IDs 0x7f04025e and 0x7f04025f from
	 * styleable_7F04025E.
	 */
	public static final int attr_7F04025E_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F0400AF_second_index_12 = 0x000000000000000c;
	public static final int attr_empty_before_7F040226_index_6 = 0x0000000000000006;
	public static final int attr_empty_before_7F040087_first_index_4 = 0x0000000000000004;
	public static final int attr_7F040125_index_7 = 0x0000000000000007;
	public static final int attr_7F040392_index_25 = 0x0000000000000019;
	public static final int attr_empty_before_01010034_7F04017C_index_34 = 0x0000000000000022;
	public static final int attr_7F04025E_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F0400AF_second_index_13 = 0x000000000000000d;
	public static final int attr_empty_before_7F040226_index_7 = 0x0000000000000007;
	public static final int attr_empty_before_7F040087_first_index_6 = 0x0000000000000006;
	public static final int attr_7F040125_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_01010034_7F04017C_index_35 = 0x0000000000000023;
	public static final int attr_empty_before_7F0400AF_second_index_14 = 0x000000000000000e;
	public static final int attr_empty_before_7F040226_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F040087_first_index_7 = 0x0000000000000007;
	public static final int attr_7F040125_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F0403CB_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_01010034_7F04017C_index_36 = 0x0000000000000024;
	public static final int attr_empty_before_7F0400AF_second_index_15 = 0x000000000000000f;
	public static final int attr_empty_before_7F040226_index_9 = 0x0000000000000009;
	public static final int attr_01010109_index_0 = 0x0000000000000000;
	public static final int attr_empty_before_7F040087_first_index_8 = 0x0000000000000008;
	public static final int attr_empty_before_7F0403CB_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_01010034_7F04017C_index_37 = 0x0000000000000025;
	public static final int attr_empty_before_7F0400AF_second_index_16 = 0x0000000000000010;
	public static final int attr_empty_before_7F040226_index_10 = 0x000000000000000a;
	public static final int attr_01010109_index_1 = 0x0000000000000001;
	public static final int attr_empty_before_7F040087_first_index_9 = 0x0000000000000009;
	public static final int attr_empty_before_7F0403CB_index_2 = 0x0000000000000002;
	public static final int attr_empty_before_01010034_7F04017C_index_38 = 0x0000000000000026;


	/**
	 * A zero-length array like this is still a distinct non-null object: its length is 0, a
	 * for-each over it runs zero times, and reading any element, even at position 0, throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] styleable_empty_before_010100B3 = new int[] {
	};
	/**
	 * The single entry 0x010100b3 also leads styleable_010100B3_7F040223 and
	 * styleable_010100B3_010100F4; each is a separate array with its own positions, and 0x010100b3
	 * is at position 0 in all three.
	 */
	public static final int[] styleable_010100B3 = new int[] {
			0x010100b3
	};
	/**
	 * 0x0101013f is at position 0 here, but at position 9 of styleable_010100C4_010100D5 and
	 * position 3 of styleable_01010034_010100D5, so its position depends on which array is read.
	 */
	public static final int[] styleable_0101013F = new int[] {
			0x0101013f
	};
	public static final int[] styleable_empty_before_7F040049 = new int[] {
	};
	/**
	 * Because the entries ascend, Arrays.binarySearch(styleable_7F040049, 0x7f0401cd) returns 3; a
	 * search like that stays correct only while the entries stay in ascending order.
	 */
	public static final int[] styleable_7F040049 = new int[] {
			0x7f040049, 0x7f040050, 0x7f0400da, 0x7f0401cd,
			0x7f040388, 0x7f0403f0
	};
	/**
	 * Two entries, so the valid positions are 0 and 1.
	 */
	public static final int[] styleable_7F040186 = new int[] {
			0x7f040186, 0x7f0401f5
	};
	public static final int[] styleable_empty_before_0101011C = new int[] {
	};
	/**
	 * Holds the same six IDs in the same order as styleable_0101011C_copy, yet the two are
	 * separate array objects: == between them is false, Arrays.equals is true, and writing an
	 * element of one leaves the other unchanged.
	 */
	public static final int[] styleable_0101011C = new int[] {
			0x0101011c, 0x01010194, 0x01010195, 0x01010196,
			0x0101030c, 0x0101030d
	};
	/**
	 * 0x01010199 is at position 1 here, at position 0 of styleable_01010199_01010449, and is the
	 * only entry of styleable_01010199.
	 */
	public static final int[] styleable_010100D0_01010199 = new int[] {
			0x010100d0, 0x01010199
	};
	public static final int[] styleable_01010199_01010449 = new int[] {
			0x01010199, 0x01010449, 0x0101044a, 0x0101044b
	};
	public static final int[] styleable_empty_before_7F040377 = new int[] {
	};
	/**
	 * The array has no 0x7f040379, so position 2 holds 0x7f04037a; positions follow the array, not
	 * the ID's low digits.
	 */
	public static final int[] styleable_7F040377 = new int[] {
			0x7f040377, 0x7f040378, 0x7f04037a, 0x7f04037b
	};
	public static final int[] styleable_7F04025E = new int[] {
			0x7f04025e, 0x7f04025f
	};
	/**
	 * Every ID in these arrays starts with 0x01 or 0x7f, below 0x80, so all are positive ints and
	 * signed comparison orders them the same way as unsigned; that is why 0x01010119 comes before
	 * 0x7f04036e in ascending order.
	 */
	public static final int[] styleable_01010119 = new int[] {
			0x01010119, 0x7f04036e, 0x7f0403e2, 0x7f0403e3
	};
	public static final int[] styleable_01010142 = new int[] {
			0x01010142, 0x7f0403dd, 0x7f0403de, 0x7f0403df
	};
	/**
	 * Seven entries, all starting with 0x0101; the valid positions are 0 to 6, and 0x01010393 is
	 * at position 6.
	 */
	public static final int[] styleable_01010034_0101016D = new int[] {
			0x01010034, 0x0101016d, 0x0101016e, 0x0101016f,
			0x01010170, 0x01010392, 0x01010393
	};
	public static final int[] styleable_empty_before_7F04004A_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F04004A_second = new int[] {
	};
	/**
	 * The field is final, but that only fixes the reference: any code can assign an element, such
	 * as styleable_7F04004A[0] = 0, and every reader of the array sees the change.
	 */
	public static final int[] styleable_7F04004A = new int[] {
			0x7f04004a, 0x7f040054, 0x7f040056, 0x7f0401de,
			0x7f040299, 0x7f0402cc, 0x7f040429
	};
	public static final int[] styleable_empty_before_7F0401FD_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F0401FD_second = new int[] {
	};
	public static final int[] styleable_7F0401FD = new int[] {
			0x7f0401fd
	};
	public static final int[] styleable_empty_before_7F040031 = new int[] {
	};
	public static final int[] styleable_7F040031 = new int[] {
			0x7f040031
	};
	public static final int[] styleable_empty_before_7F0400AF_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F0400AF_second = new int[] {
	};
	/**
	 * The entries ascend in three runs, 0x7f0400af, then 0x7f0400c2 to 0x7f0400c4 at positions 1
	 * to 3, then 0x7f040342, 0x7f04035e and 0x7f04035f at positions 4 to 6.
	 */
	public static final int[] styleable_7F0400AF = new int[] {
			0x7f0400af, 0x7f0400c2, 0x7f0400c3, 0x7f0400c4,
			0x7f040342, 0x7f04035e, 0x7f04035f
	};
	public static final int[] styleable_7F0401F1 = new int[] {
			0x7f0401f1, 0x7f0401f3, 0x7f0401f4
	};
	public static final int[] styleable_7F0400CF = new int[] {
			0x7f0400cf, 0x7f0400d2
	};
	public static final int[] styleable_7F0400D0 = new int[] {
			0x7f0400d0, 0x7f040291, 0x7f040343
	};
	public static final int[] styleable_empty_before_7F040226 = new int[] {
	};
	public static final int[] styleable_7F040226 = new int[] {
			0x7f040226, 0x7f040227
	};
	/**
	 * Five entries; 0x0101031f is at position 1 here and also at position 1 of styleable_010100DC.
	 */
	public static final int[] styleable_010101A5_0101031F = new int[] {
			0x010101a5, 0x0101031f, 0x01010647, 0x7f040032,
			0x7f040216
	};
	/**
	 * 0x7f040087 is at position 2 here but at position 0 in styleable_7F040087 and
	 * styleable_7F040087_copy.
	 */
	public static final int[] styleable_01010107 = new int[] {
			0x01010107, 0x7f040080, 0x7f040087, 0x7f040088
	};
	public static final int[] styleable_empty_before_010100C4_010100D5 = new int[] {
	};
	/**
	 * This array has 91 entries, positions 0 to 90, ending with 0x7f04025d. From position 40
	 * (0x7f040228) to position 81 (0x7f040251) the IDs have no gaps, so in that span position = 40
	 * + (ID − 0x7f040228); 0x7f040252 is absent, so 0x7f040253 is at 82 and the formula stops
	 * holding.
	 */
	public static final int[] styleable_010100C4_010100D5 = new int[] {
			0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7,
			0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f,
			0x01010120, 0x0101013f, 0x01010140, 0x010103b3,
			0x010103b4, 0x01010440, 0x7f04005a, 0x7f04005b,
			0x7f04005c, 0x7f04009b, 0x7f04010b, 0x7f04010e,
			0x7f04010f, 0x7f0401a1, 0x7f0401a2, 0x7f0401a3,
			0x7f0401a4, 0x7f0401a5, 0x7f0401a6, 0x7f0401a7,
			0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab,
			0x7f0401ac, 0x7f0401ad, 0x7f0401af, 0x7f0401b0,
			0x7f0401b1, 0x7f0401b2, 0x7f0401b3, 0x7f040220,
			0x7f040228, 0x7f040229, 0x7f04022a, 0x7f04022b,
			0x7f04022c, 0x7f04022d, 0x7f04022e, 0x7f04022f,
			0x7f040230, 0x7f040231, 0x7f040232, 0x7f040233,
			0x7f040234, 0x7f040235, 0x7f040236, 0x7f040237,
			0x7f040238, 0x7f040239, 0x7f04023a, 0x7f04023b,
			0x7f04023c, 0x7f04023d, 0x7f04023e, 0x7f04023f,
			0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243,
			0x7f040244, 0x7f040245, 0x7f040246, 0x7f040247,
			0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b,
			0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f,
			0x7f040250, 0x7f040251, 0x7f040253, 0x7f040254,
			0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258,
			0x7f040259, 0x7f04025a, 0x7f04025d
	};
	public static final int[] styleable_7F040111 = new int[] {
			0x7f040111, 0x7f040303
	};
	public static final int[] styleable_empty_before_7F040215 = new int[] {
	};
	public static final int[] styleable_7F040215 = new int[] {
			0x7f040215, 0x7f04037c
	};
	/**
	 * 0x7f040252, the ID left out of styleable_010100C4_010100D5, is at position 4 here, between
	 * 0x7f040225 and 0x7f04025b.
	 */
	public static final int[] styleable_010100B3_7F040223 = new int[] {
			0x010100b3, 0x7f040223, 0x7f040224, 0x7f040225,
			0x7f040252, 0x7f04025b, 0x7f04025c
	};
	public static final int[] styleable_empty_before_7F0400DD_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F0400DD_second = new int[] {
	};
	/**
	 * Six entries; the valid positions are 0 to 5, and 0x7f04035b is at position 5.
	 */
	public static final int[] styleable_7F0400DD = new int[] {
			0x7f0400dd, 0x7f040171, 0x7f040190, 0x7f0401d3,
			0x7f04034e, 0x7f04035b
	};
	public static final int[] styleable_7F04005D_7F04005E = new int[] {
			0x7f04005d, 0x7f04005e
	};
	public static final int[] styleable_empty_before_7F04005D = new int[] {
	};
	public static final int[] styleable_7F04005D = new int[] {
			0x7f04005d
	};
	public static final int[] styleable_7F04020B = new int[] {
			0x7f04020b, 0x7f040264
	};
	/**
	 * Seven adjacent IDs, so here position = ID − 0x7f0401b7; for example 0x7f0401ba is at
	 * position 3 and 0x7f0401bd at position 6.
	 */
	public static final int[] styleable_7F0401B7 = new int[] {
			0x7f0401b7, 0x7f0401b8, 0x7f0401b9, 0x7f0401ba,
			0x7f0401bb, 0x7f0401bc, 0x7f0401bd
	};
	public static final int[] styleable_empty_before_01010109 = new int[] {
	};
	public static final int[] styleable_01010109 = new int[] {
			0x01010109, 0x01010200, 0x7f0401c3
	};
	public static final int[] styleable_empty_before_010101A5_01010514 = new int[] {
	};
	public static final int[] styleable_010101A5_01010514 = new int[] {
			0x010101a5, 0x01010514
	};
	public static final int[] styleable_empty_before_7F0402D7 = new int[] {
	};
	/**
	 * Four entries; there are gaps between the IDs, so 0x7f0402dd is at position 3.
	 */
	public static final int[] styleable_7F0402D7 = new int[] {
			0x7f0402d7, 0x7f0402d9, 0x7f0402da, 0x7f0402dd
	};
	public static final int[] styleable_empty_before_010100C4_010100F4_first = new int[] {
	};
	public static final int[] styleable_empty_before_010100C4_010100F4_second = new int[] {
	};
	public static final int[] styleable_empty_before_010100C4_010100F4_third = new int[] {
	};
	public static final int[] styleable_empty_before_010100C4_010100F4_fourth = new int[] {
	};
	public static final int[] styleable_empty_before_010100C4_010100F4_fifth = new int[] {
	};
	/**
	 * This 68-entry array shares the run that starts at 0x7f040228 with
	 * styleable_010100C4_010100D5, but here that ID is at position 15 instead of 40. It also has
	 * no 0x7f040247, so the entries after it move up by one more place: 0x7f040248 is at position
	 * 47.
	 */
	public static final int[] styleable_010100C4_010100F4 = new int[] {
			0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7,
			0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5,
			0x010103b6, 0x7f04005a, 0x7f04005b, 0x7f04005c,
			0x7f04009b, 0x7f04010e, 0x7f04010f, 0x7f040228,
			0x7f040229, 0x7f04022a, 0x7f04022b, 0x7f04022c,
			0x7f04022d, 0x7f04022e, 0x7f04022f, 0x7f040230,
			0x7f040231, 0x7f040232, 0x7f040233, 0x7f040234,
			0x7f040235, 0x7f040236, 0x7f040237, 0x7f040238,
			0x7f040239, 0x7f04023a, 0x7f04023b, 0x7f04023c,
			0x7f04023d, 0x7f04023e, 0x7f04023f, 0x7f040240,
			0x7f040241, 0x7f040242, 0x7f040243, 0x7f040244,
			0x7f040245, 0x7f040246, 0x7f040248, 0x7f040249,
			0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d,
			0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251,
			0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256,
			0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a,
			0x7f04029a, 0x7f04029e, 0x7f0402a2, 0x7f0402a6
	};
	public static final int[] styleable_empty_before_010100B3_010100F4 = new int[] {
	};
	/**
	 * Four entries; 0x010100f4 and 0x010100f5 are at positions 1 and 2 here and also in
	 * styleable_010100C4_010100F4.
	 */
	public static final int[] styleable_010100B3_010100F4 = new int[] {
			0x010100b3, 0x010100f4, 0x010100f5, 0x01010181
	};
	public static final int[] styleable_7F0401EE = new int[] {
			0x7f0401ee, 0x7f0401f2
	};
	public static final int[] styleable_010102AC = new int[] {
			0x010102ac, 0x010102ad
	};
	/**
	 * Four adjacent IDs, so position = ID − 0x7f04004b, giving 0x7f04004e at position 3.
	 */
	public static final int[] styleable_7F04004B = new int[] {
			0x7f04004b, 0x7f04004c, 0x7f04004d, 0x7f04004e
	};
	/**
	 * Five adjacent IDs, 0x7f04027a at position 0 through 0x7f04027e at position 4.
	 */
	public static final int[] styleable_7F04027A = new int[] {
			0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d,
			0x7f04027e
	};
	public static final int[] styleable_01010220 = new int[] {
			0x01010220
	};
	public static final int[] styleable_empty_before_7F0400AE = new int[] {
	};
	public static final int[] styleable_7F0400AE = new int[] {
			0x7f0400ae, 0x7f040342, 0x7f04035f
	};
	public static final int[] styleable_empty_before_7F040087_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F040087_second = new int[] {
	};
	public static final int[] styleable_empty_before_7F040087_third = new int[] {
	};
	public static final int[] styleable_7F040087 = new int[] {
			0x7f040087, 0x7f040424
	};
	/**
	 * Same contents as styleable_7F040087 but a separate object, so a change to an element of one
	 * does not show in the other.
	 */
	public static final int[] styleable_7F040087_copy = new int[] {
			0x7f040087, 0x7f040424
	};
	public static final int[] styleable_7F040344 = new int[] {
			0x7f040344, 0x7f040347
	};
	public static final int[] styleable_010104B6 = new int[] {
			0x010104b6, 0x0101057f, 0x7f040263
	};
	/**
	 * Three entries, which differ from styleable_010104B6 only at position 0.
	 */
	public static final int[] styleable_01010034_0101057F = new int[] {
			0x01010034, 0x0101057f, 0x7f040263
	};
	public static final int[] styleable_7F0400D1 = new int[] {
			0x7f0400d1, 0x7f040214
	};
	public static final int[] styleable_7F0402C5 = new int[] {
			0x7f0402c5, 0x7f040385, 0x7f0403e5
	};
	/**
	 * 0x01010194 is at position 2 here and at position 1 of styleable_0101011C; 0x010100d0 is at
	 * position 1 here and at position 0 of several other arrays.
	 */
	public static final int[] styleable_0101000E = new int[] {
			0x0101000e, 0x010100d0, 0x01010194, 0x010101de,
			0x010101df, 0x010101e0
	};
	public static final int[] styleable_empty_before_7F0402A7_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F0402A7_second = new int[] {
	};
	/**
	 * Six adjacent IDs, 0x7f0402a7 to 0x7f0402ac at positions 0 to 5.
	 */
	public static final int[] styleable_7F0402A7 = new int[] {
			0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa,
			0x7f0402ab, 0x7f0402ac
	};
	public static final int[] styleable_7F040037 = new int[] {
			0x7f040037, 0x7f040160, 0x7f0402bb, 0x7f0402bd,
			0x7f0402e6, 0x7f040406
	};
	public static final int[] styleable_7F0402CF = new int[] {
			0x7f0402cf, 0x7f0402d2
	};
	/**
	 * 0x7f040220 is at position 2 here and at position 39 of the 91-entry array; 0x7f0402bc is at
	 * position 4 here and at position 3 of styleable_010100DC.
	 */
	public static final int[] styleable_7F04003B = new int[] {
			0x7f04003b, 0x7f04013f, 0x7f040220, 0x7f0402ad,
			0x7f0402bc, 0x7f04034f
	};
	public static final int[] styleable_7F04014E = new int[] {
			0x7f04014e, 0x7f040221
	};
	public static final int[] styleable_7F0403AE = new int[] {
			0x7f0403ae, 0x7f0403af, 0x7f0403b0
	};
	public static final int[] styleable_empty_before_7F0401CC = new int[] {
	};
	public static final int[] styleable_7F0401CC = new int[] {
			0x7f0401cc, 0x7f0402a1
	};
	public static final int[] styleable_empty_before_7F0400CE = new int[] {
	};
	public static final int[] styleable_7F0400CE = new int[] {
			0x7f0400ce, 0x7f0403ad
	};
	public static final int[] styleable_empty_before_01010176 = new int[] {
	};
	/**
	 * 0x01010176 is at position 0 here and at position 1 of styleable_010100B2.
	 */
	public static final int[] styleable_01010176 = new int[] {
			0x01010176, 0x010102c9, 0x7f0402d4
	};
	public static final int[] styleable_7F040376 = new int[] {
			0x7f040376
	};
	/**
	 * 0x7f040247 is at position 2 here; it appears in the 91-entry array but not in
	 * styleable_010100C4_010100F4.
	 */
	public static final int[] styleable_010100DC = new int[] {
			0x010100dc, 0x0101031f, 0x7f040247, 0x7f0402bc,
			0x7f04042b
	};
	public static final int[] styleable_7F040291 = new int[] {
			0x7f040291
	};
	public static final int[] styleable_7F0402A4 = new int[] {
			0x7f0402a4, 0x7f040428
	};
	public static final int[] styleable_7F0402D6 = new int[] {
			0x7f0402d6, 0x7f0402dc
	};
	public static final int[] styleable_empty_before_7F0401F6 = new int[] {
	};
	public static final int[] styleable_7F0401F6 = new int[] {
			0x7f0401f6
	};
	public static final int[] styleable_7F040064 = new int[] {
			0x7f040064
	};
	public static final int[] styleable_empty_before_7F040125 = new int[] {
	};
	/**
	 * Ten entries, matching the constants attr_7F040125_index_0 to attr_7F040125_index_9; a value
	 * of 10 would be out of range.
	 */
	public static final int[] styleable_7F040125 = new int[] {
			0x7f040125, 0x7f040126, 0x7f040127, 0x7f040128,
			0x7f040129, 0x7f04012b, 0x7f04012c, 0x7f04012d,
			0x7f04012e, 0x7f04012f
	};
	public static final int[] styleable_empty_before_7F040362_first = new int[] {
	};
	public static final int[] styleable_empty_before_7F040362_second = new int[] {
	};
	/**
	 * Three adjacent IDs, 0x7f040362 to 0x7f040364.
	 */
	public static final int[] styleable_7F040362 = new int[] {
			0x7f040362, 0x7f040363, 0x7f040364
	};
	public static final int[] styleable_empty_before_010100B2 = new int[] {
	};
	public static final int[] styleable_010100B2 = new int[] {
			0x010100b2, 0x01010176, 0x0101017b, 0x01010262,
			0x7f040309
	};
	/**
	 * 0x7f040110 is at position 1 here and at position 0 of styleable_7F040110.
	 */
	public static final int[] styleable_010100D0_7F040110 = new int[] {
			0x010100d0, 0x7f040110
	};
	public static final int[] styleable_0101011C_copy = new int[] {
			0x0101011c, 0x01010194, 0x01010195, 0x01010196,
			0x0101030c, 0x0101030d
	};
	public static final int[] styleable_01010199 = new int[] {
			0x01010199
	};
	public static final int[] styleable_7F040150 = new int[] {
			0x7f040150
	};
	public static final int[] styleable_empty_before_7F040424 = new int[] {
	};
	/**
	 * The single ID 0x7f040424 is also at position 1 of styleable_7F040087 and
	 * styleable_7F040087_copy.
	 */
	public static final int[] styleable_7F040424 = new int[] {
			0x7f040424
	};
	public static final int[] styleable_01010002 = new int[] {
			0x01010002, 0x010100f2, 0x0101014f
	};
	/**
	 * 26 entries, the length the constants attr_7F040392_index_0 to attr_7F040392_index_25 cover;
	 * the one missing ID in the sequence is 0x7f0403a9.
	 */
	public static final int[] styleable_7F040392 = new int[] {
			0x7f040392, 0x7f040393, 0x7f040394, 0x7f040395,
			0x7f040396, 0x7f040397, 0x7f040398, 0x7f040399,
			0x7f04039a, 0x7f04039b, 0x7f04039c, 0x7f04039d,
			0x7f04039e, 0x7f04039f, 0x7f0403a0, 0x7f0403a1,
			0x7f0403a2, 0x7f0403a3, 0x7f0403a4, 0x7f0403a5,
			0x7f0403a6, 0x7f0403a7, 0x7f0403a8, 0x7f0403aa,
			0x7f0403ab, 0x7f0403ac
	};
	public static final int[] styleable_empty_before_7F0403CB = new int[] {
	};
	public static final int[] styleable_7F0403CB = new int[] {
			0x7f0403cb
	};
	public static final int[] styleable_empty_before_01010034_7F04017C = new int[] {
	};
	public static final int[] styleable_01010034_7F04017C = new int[] {
			0x01010034, 0x7f04017c, 0x7f04017d
	};
	public static final int[] styleable_empty_before_01010034_010100D5 = new int[] {
	};
	/**
	 * 0x7f040052 is at position 6 here and at position 1 of styleable_010100D4.
	 */
	public static final int[] styleable_01010034_010100D5 = new int[] {
			0x01010034, 0x010100d5, 0x010100f6, 0x0101013f,
			0x01010140, 0x0101014f, 0x7f040052
	};
	/**
	 * 0x01010320 to 0x01010328 fill positions 0 to 8 without gaps, then 0x010103fa is at 9 and
	 * 0x01010440 at 10; 0x01010440 is also at position 13 of the 91-entry array.
	 */
	public static final int[] styleable_01010320 = new int[] {
			0x01010320, 0x01010321, 0x01010322, 0x01010323,
			0x01010324, 0x01010325, 0x01010326, 0x01010327,
			0x01010328, 0x010103fa, 0x01010440
	};
	public static final int[] styleable_empty_before_7F040110 = new int[] {
	};
	/**
	 * After 0x7f040110 at position 0, the adjacent IDs 0x7f04031b to 0x7f04031e fill positions 1
	 * to 4.
	 */
	public static final int[] styleable_7F040110 = new int[] {
			0x7f040110, 0x7f04031b, 0x7f04031c, 0x7f04031d,
			0x7f04031e
	};
	public static final int[] styleable_01010000 = new int[] {
			0x01010000, 0x010100da, 0x7f0402d8, 0x7f0402db,
			0x7f0403cf
	};
	public static final int[] styleable_010100D4 = new int[] {
			0x010100d4, 0x7f040052, 0x7f040053
	};
	/**
	 * The single ID 0x010100c4 is also at position 0 of both styleable_010100C4_010100D5 and
	 * styleable_010100C4_010100F4.
	 */
	public static final int[] styleable_010100C4 = new int[] {
			0x010100c4
	};
	/**
	 * 0x010100f2 is at position 1 here and also at position 1 of styleable_01010002.
	 */
	public static final int[] styleable_010100D0_010100F2 = new int[] {
			0x010100d0, 0x010100f2, 0x010100f3
	};

}
