/*
 * Holds a fixed table of named integers that the rest of the program reads directly: 331 scalar
 * int constants, RES_0 through RES_330, and 35 int arrays, RES_ARR_0 through RES_ARR_34. No method
 * computes anything, so callers depend only on the field names and the numbers behind them. The
 * scalars are compile-time constants, while each array is one object built when the class
 * initializes and then shared by every reader. Every array lists its values in strictly ascending
 * order with no repeats inside the same array, and a value inserted out of place would break that
 * order.
 */
package e.d.a.c;

/**
 * Declared final and given only static members, so it works as a namespace with no instance state,
 * and the compiler rejects any attempt to extend it.
 */
public final class ResourceIds {

    /**
     * Each scalar is a static final int set from a literal, which makes it a compile-time constant
     * that javac copies into every class that reads it. After changing a number here, every class
     * that uses it must be recompiled, or it keeps the old value.
     */
    public static final int RES_0 = 8;
    public static final int RES_1 = 36;
    public static final int RES_2 = 15;
    public static final int RES_3 = 2;
    /**
     * Values are not unique: 0 is held here and again by RES_16, RES_34, RES_39, RES_41 and
     * others. A number read back therefore cannot tell which name it came from, and no lookup from
     * value to name is possible.
     */
    public static final int RES_4 = 0;
    public static final int RES_5 = 5;
    public static final int RES_6 = 41;
    public static final int RES_7 = 9;
    public static final int RES_8 = 37;
    public static final int RES_9 = 16;
    public static final int RES_10 = 1;
    public static final int RES_11 = 6;
    public static final int RES_12 = 42;
    public static final int RES_13 = 10;
    public static final int RES_14 = 39;
    public static final int RES_15 = 19;
    /**
     * Same value as RES_4, yet a separate field, so editing one of the two leaves the other
     * unchanged.
     */
    public static final int RES_16 = 0;
    public static final int RES_17 = 2;
    public static final int RES_18 = 7;
    public static final int RES_19 = 43;
    public static final int RES_20 = 11;
    public static final int RES_21 = 40;
    public static final int RES_22 = 20;
    public static final int RES_23 = 1;
    public static final int RES_24 = 3;
    public static final int RES_25 = 8;
    public static final int RES_26 = 44;
    public static final int RES_27 = 12;
    public static final int RES_28 = 41;
    public static final int RES_29 = 2;
    public static final int RES_30 = 4;
    public static final int RES_31 = 9;
    public static final int RES_32 = 45;
    public static final int RES_33 = 13;
    public static final int RES_34 = 0;
    public static final int RES_35 = 5;
    public static final int RES_36 = 10;
    public static final int RES_37 = 46;
    public static final int RES_38 = 14;
    public static final int RES_39 = 0;
    public static final int RES_40 = 1;
    public static final int RES_41 = 0;
    public static final int RES_42 = 6;
    public static final int RES_43 = 12;
    public static final int RES_44 = 47;
    public static final int RES_45 = 15;
    public static final int RES_46 = 1;
    public static final int RES_47 = 2;
    public static final int RES_48 = 1;
    public static final int RES_49 = 7;
    public static final int RES_50 = 14;
    public static final int RES_51 = 48;
    public static final int RES_52 = 16;
    public static final int RES_53 = 2;
    public static final int RES_54 = 2;
    public static final int RES_55 = 8;
    public static final int RES_56 = 49;
    public static final int RES_57 = 17;
    public static final int RES_58 = 3;
    public static final int RES_59 = 1;
    public static final int RES_60 = 3;
    public static final int RES_61 = 9;
    public static final int RES_62 = 0;
    public static final int RES_63 = 50;
    public static final int RES_64 = 18;
    public static final int RES_65 = 4;
    public static final int RES_66 = 2;
    public static final int RES_67 = 4;
    public static final int RES_68 = 51;
    public static final int RES_69 = 19;
    public static final int RES_70 = 5;
    public static final int RES_71 = 3;
    public static final int RES_72 = 0;
    public static final int RES_73 = 0;
    public static final int RES_74 = 52;
    public static final int RES_75 = 20;
    public static final int RES_76 = 6;
    public static final int RES_77 = 4;
    public static final int RES_78 = 0;
    public static final int RES_79 = 1;
    public static final int RES_80 = 1;
    public static final int RES_81 = 53;
    public static final int RES_82 = 6;
    public static final int RES_83 = 1;
    public static final int RES_84 = 2;
    public static final int RES_85 = 2;
    public static final int RES_86 = 54;
    public static final int RES_87 = 3;
    public static final int RES_88 = 0;
    public static final int RES_89 = 7;
    public static final int RES_90 = 2;
    public static final int RES_91 = 3;
    public static final int RES_92 = 3;
    public static final int RES_93 = 55;
    public static final int RES_94 = 1;
    public static final int RES_95 = 8;
    public static final int RES_96 = 3;
    public static final int RES_97 = 4;
    public static final int RES_98 = 4;
    public static final int RES_99 = 56;
    public static final int RES_100 = 0;
    public static final int RES_101 = 9;
    public static final int RES_102 = 4;
    public static final int RES_103 = 5;
    public static final int RES_104 = 5;
    /**
     * The values jump here from 56 (RES_99) to 59, and no scalar anywhere in the class holds 57 or
     * 58.
     */
    public static final int RES_105 = 59;
    public static final int RES_106 = 1;
    public static final int RES_107 = 0;
    public static final int RES_108 = 5;
    public static final int RES_109 = 6;
    public static final int RES_110 = 6;
    public static final int RES_111 = 60;
    public static final int RES_112 = 2;
    public static final int RES_113 = 1;
    public static final int RES_114 = 0;
    public static final int RES_115 = 6;
    public static final int RES_116 = 7;
    public static final int RES_117 = 7;
    public static final int RES_118 = 61;
    public static final int RES_119 = 3;
    public static final int RES_120 = 2;
    public static final int RES_121 = 1;
    public static final int RES_122 = 7;
    public static final int RES_123 = 8;
    public static final int RES_124 = 62;
    public static final int RES_125 = 4;
    public static final int RES_126 = 2;
    public static final int RES_127 = 8;
    public static final int RES_128 = 0;
    public static final int RES_129 = 9;
    public static final int RES_130 = 63;
    public static final int RES_131 = 5;
    public static final int RES_132 = 0;
    public static final int RES_133 = 3;
    public static final int RES_134 = 9;
    public static final int RES_135 = 1;
    public static final int RES_136 = 10;
    public static final int RES_137 = 64;
    public static final int RES_138 = 6;
    public static final int RES_139 = 1;
    public static final int RES_140 = 4;
    public static final int RES_141 = 10;
    public static final int RES_142 = 2;
    public static final int RES_143 = 11;
    public static final int RES_144 = 65;
    public static final int RES_145 = 7;
    public static final int RES_146 = 5;
    public static final int RES_147 = 11;
    public static final int RES_148 = 3;
    public static final int RES_149 = 12;
    /**
     * This is the largest scalar in the class, and none is negative, so every scalar value lies
     * between 0 and 66.
     */
    public static final int RES_150 = 66;
    public static final int RES_151 = 8;
    public static final int RES_152 = 0;
    public static final int RES_153 = 6;
    public static final int RES_154 = 12;
    public static final int RES_155 = 4;
    public static final int RES_156 = 13;
    public static final int RES_157 = 9;
    public static final int RES_158 = 7;
    public static final int RES_159 = 13;
    public static final int RES_160 = 5;
    public static final int RES_161 = 14;
    public static final int RES_162 = 0;
    public static final int RES_163 = 10;
    public static final int RES_164 = 0;
    public static final int RES_165 = 8;
    public static final int RES_166 = 14;
    public static final int RES_167 = 6;
    public static final int RES_168 = 15;
    public static final int RES_169 = 1;
    public static final int RES_170 = 0;
    public static final int RES_171 = 11;
    public static final int RES_172 = 1;
    public static final int RES_173 = 9;
    public static final int RES_174 = 15;
    public static final int RES_175 = 7;
    public static final int RES_176 = 16;
    public static final int RES_177 = 2;
    public static final int RES_178 = 1;
    public static final int RES_179 = 12;
    public static final int RES_180 = 16;
    public static final int RES_181 = 8;
    public static final int RES_182 = 17;
    public static final int RES_183 = 2;
    public static final int RES_184 = 13;
    public static final int RES_185 = 0;
    public static final int RES_186 = 0;
    public static final int RES_187 = 17;
    public static final int RES_188 = 9;
    public static final int RES_189 = 18;
    public static final int RES_190 = 14;
    public static final int RES_191 = 1;
    public static final int RES_192 = 1;
    public static final int RES_193 = 18;
    public static final int RES_194 = 10;
    public static final int RES_195 = 19;
    public static final int RES_196 = 0;
    public static final int RES_197 = 15;
    public static final int RES_198 = 2;
    public static final int RES_199 = 2;
    public static final int RES_200 = 19;
    public static final int RES_201 = 11;
    public static final int RES_202 = 20;
    public static final int RES_203 = 1;
    public static final int RES_204 = 16;
    public static final int RES_205 = 3;
    public static final int RES_206 = 20;
    public static final int RES_207 = 12;
    public static final int RES_208 = 21;
    public static final int RES_209 = 2;
    public static final int RES_210 = 17;
    public static final int RES_211 = 0;
    public static final int RES_212 = 4;
    public static final int RES_213 = 21;
    public static final int RES_214 = 13;
    public static final int RES_215 = 22;
    public static final int RES_216 = 3;
    public static final int RES_217 = 18;
    public static final int RES_218 = 1;
    public static final int RES_219 = 5;
    public static final int RES_220 = 22;
    public static final int RES_221 = 14;
    public static final int RES_222 = 23;
    public static final int RES_223 = 4;
    public static final int RES_224 = 19;
    public static final int RES_225 = 2;
    public static final int RES_226 = 6;
    public static final int RES_227 = 23;
    public static final int RES_228 = 15;
    public static final int RES_229 = 24;
    public static final int RES_230 = 5;
    public static final int RES_231 = 20;
    public static final int RES_232 = 7;
    public static final int RES_233 = 24;
    public static final int RES_234 = 16;
    public static final int RES_235 = 25;
    public static final int RES_236 = 6;
    public static final int RES_237 = 21;
    public static final int RES_238 = 0;
    public static final int RES_239 = 11;
    public static final int RES_240 = 25;
    public static final int RES_241 = 17;
    public static final int RES_242 = 26;
    public static final int RES_243 = 7;
    public static final int RES_244 = 22;
    public static final int RES_245 = 1;
    public static final int RES_246 = 12;
    public static final int RES_247 = 26;
    public static final int RES_248 = 18;
    public static final int RES_249 = 27;
    public static final int RES_250 = 8;
    public static final int RES_251 = 23;
    public static final int RES_252 = 2;
    public static final int RES_253 = 27;
    public static final int RES_254 = 19;
    public static final int RES_255 = 28;
    public static final int RES_256 = 9;
    public static final int RES_257 = 24;
    public static final int RES_258 = 3;
    public static final int RES_259 = 0;
    public static final int RES_260 = 30;
    public static final int RES_261 = 20;
    public static final int RES_262 = 29;
    public static final int RES_263 = 10;
    public static final int RES_264 = 25;
    public static final int RES_265 = 4;
    public static final int RES_266 = 1;
    public static final int RES_267 = 31;
    public static final int RES_268 = 21;
    public static final int RES_269 = 30;
    public static final int RES_270 = 11;
    public static final int RES_271 = 26;
    public static final int RES_272 = 5;
    public static final int RES_273 = 2;
    public static final int RES_274 = 32;
    public static final int RES_275 = 22;
    public static final int RES_276 = 31;
    public static final int RES_277 = 27;
    public static final int RES_278 = 6;
    public static final int RES_279 = 33;
    public static final int RES_280 = 23;
    public static final int RES_281 = 32;
    public static final int RES_282 = 0;
    public static final int RES_283 = 28;
    public static final int RES_284 = 7;
    public static final int RES_285 = 0;
    public static final int RES_286 = 34;
    public static final int RES_287 = 24;
    public static final int RES_288 = 33;
    public static final int RES_289 = 1;
    public static final int RES_290 = 29;
    public static final int RES_291 = 8;
    public static final int RES_292 = 1;
    public static final int RES_293 = 25;
    public static final int RES_294 = 34;
    public static final int RES_295 = 2;
    public static final int RES_296 = 30;
    public static final int RES_297 = 9;
    public static final int RES_298 = 0;
    public static final int RES_299 = 35;
    public static final int RES_300 = 3;
    public static final int RES_301 = 31;
    public static final int RES_302 = 10;
    public static final int RES_303 = 0;
    public static final int RES_304 = 0;
    public static final int RES_305 = 36;
    public static final int RES_306 = 4;
    public static final int RES_307 = 32;
    public static final int RES_308 = 11;
    public static final int RES_309 = 1;
    public static final int RES_310 = 0;
    public static final int RES_311 = 1;
    public static final int RES_312 = 37;
    public static final int RES_313 = 5;
    public static final int RES_314 = 33;
    public static final int RES_315 = 12;
    public static final int RES_316 = 2;
    public static final int RES_317 = 38;
    public static final int RES_318 = 6;
    public static final int RES_319 = 34;
    public static final int RES_320 = 13;
    public static final int RES_321 = 0;
    public static final int RES_322 = 0;
    public static final int RES_323 = 3;
    public static final int RES_324 = 39;
    public static final int RES_325 = 7;
    public static final int RES_326 = 35;
    public static final int RES_327 = 14;
    public static final int RES_328 = 1;
    public static final int RES_329 = 4;
    /**
     * This is the last scalar. The names run from RES_0 to RES_330 with no gap in their numbering,
     * 331 fields in all.
     */
    public static final int RES_330 = 40;

    /**
     * From here each field is an int array created once during class initialization. Here final
     * fixes only the reference, so all readers share the same elements and see any element write.
     * Unlike the scalars, these values are not copied into other classes at compile time.
     */
    public static final int[] RES_ARR_0 = {2130969230, 2130969231, 2130969232};

    /**
     * Twelve entries in ascending order, all from the same large value range, with a jump after
     * 2130968667 and another after 2130969100.
     */
    public static final int[] RES_ARR_1 = {2130968652, 2130968662, 2130968663, 2130968665, 2130968666, 2130968667, 2130969099, 2130969100, 2130969320, 2130969371, 2130969730, 2130969731};

    /**
     * 22 entries. The three smaller values, 16843039, 16843040 and 16843840, come first because of
     * the ascending order, and the larger values follow from 2130968660 on.
     */
    public static final int[] RES_ARR_2 = {16843039, 16843040, 16843840, 2130968660, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130969074, 2130969277, 2130969278, 2130969279, 2130969382, 2130969384, 2130969385, 2130969388, 2130969476, 2130969479};

    public static final int[] RES_ARR_3 = {16843071, 16843072, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724, 2130968846, 2130968847, 2130968849, 2130968850, 2130968852};

    /**
     * 42 entries. The seven values below 2130968732 lead, and the array shares 2130969476 and
     * 2130969479 with RES_ARR_2.
     */
    public static final int[] RES_ARR_4 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968732, 2130968733, 2130968737, 2130968738, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968755, 2130968756, 2130968757, 2130968759, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968978, 2130969090, 2130969103, 2130969107, 2130969437, 2130969476, 2130969479, 2130969486, 2130969633, 2130969643};

    public static final int[] RES_ARR_5 = {2130968731, 2130968751, 2130968752, 2130968753, 2130969474, 2130969507, 2130969508};

    public static final int[] RES_ARR_6 = {2130968765, 2130968768};

    public static final int[] RES_ARR_7 = {2130968766, 2130969308, 2130969475};

    public static final int[] RES_ARR_8 = {2130968673, 2130968674};

    /**
     * Holds only 2130968673, the first element of RES_ARR_8. It is still its own array object, so
     * a change to one does not show in the other.
     */
    public static final int[] RES_ARR_9 = {2130968673};

    public static final int[] RES_ARR_10 = {2130969149, 2130969238};

    public static final int[] RES_ARR_11 = {16843017, 16843264, 2130969070};

    public static final int[] RES_ARR_12 = {16843296, 2130969504, 2130969505};

    /**
     * 21 entries. Its run 16843191 to 16843194 reappears as the first four elements of RES_ARR_16.
     */
    public static final int[] RES_ARR_13 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968660, 2130968661, 2130968862, 2130968964, 2130969102, 2130969104, 2130969105, 2130969106, 2130969108, 2130969109, 2130969437, 2130969476, 2130969479, 2130969538, 2130969539};

    public static final int[] RES_ARR_14 = {2130968730, 2130969474, 2130969508};

    public static final int[] RES_ARR_15 = {16843277, 2130968886, 2130968887, 2130968888, 2130968889, 2130969370, 2130969427, 2130969757, 2130969758, 2130969759};

    /**
     * Ten entries: four consecutive small values, then six larger ones with gaps between
     * 2130969130 and 2130969155.
     */
    public static final int[] RES_ARR_16 = {16843191, 16843192, 16843193, 16843194, 2130969130, 2130969142, 2130969143, 2130969150, 2130969151, 2130969155};

    public static final int[] RES_ARR_17 = {16843237, 2130968721, 2130968732, 2130968734, 2130968735, 2130968736, 2130968737, 2130969437, 2130969476, 2130969479, 2130969532, 2130969538, 2130969539};

    public static final int[] RES_ARR_18 = {2130968715, 2130968726, 2130969728};

    /**
     * Equal to RES_ARR_18 with its middle value 2130968726 removed, so both keep the same first
     * and last elements.
     */
    public static final int[] RES_ARR_19 = {2130968715, 2130969728};

    /**
     * Holds just the pair 2130969476 and 2130969479, which also appears inside each of RES_ARR_2,
     * 4, 13, 17, 24 and 33.
     */
    public static final int[] RES_ARR_20 = {2130969476, 2130969479};

    /**
     * Differs from RES_ARR_22 only in its first element, 16843958 against 16842804. The last two
     * elements are the same in both arrays.
     */
    public static final int[] RES_ARR_21 = {16843958, 16844159, 2130969236};

    public static final int[] RES_ARR_22 = {16842804, 16844159, 2130969236};

    public static final int[] RES_ARR_23 = {2130969257, 2130969259, 2130969364, 2130969547, 2130969665};

    /**
     * 35 entries. Four small values lead, followed by runs such as 2130969141 through 2130969148,
     * eight consecutive values.
     */
    public static final int[] RES_ARR_24 = {16842931, 16842964, 16842973, 16843039, 2130968687, 2130968904, 2130968905, 2130968938, 2130968964, 2130969083, 2130969129, 2130969131, 2130969133, 2130969134, 2130969135, 2130969136, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969152, 2130969155, 2130969156, 2130969327, 2130969476, 2130969479, 2130969541, 2130969542, 2130969543, 2130969544, 2130969687};

    /**
     * Holds only 2130969308, which is also the middle element of RES_ARR_7.
     */
    public static final int[] RES_ARR_25 = {2130969308};

    public static final int[] RES_ARR_26 = {2130969124};

    public static final int[] RES_ARR_27 = {2130968680};

    public static final int[] RES_ARR_28 = {2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867};

    public static final int[] RES_ARR_29 = {16843039, 2130968615, 2130968635, 2130968657, 2130968660, 2130968661, 2130968964, 2130969318};

    /**
     * 26 entries. The values 2130969560 through 2130969581 are consecutive, then 2130969583,
     * 2130969585, 2130969586 and 2130969587 follow, skipping 582 and 584.
     */
    public static final int[] RES_ARR_30 = {2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969583, 2130969585, 2130969586, 2130969587};

    /**
     * Sixteen entries. Twelve smaller values, from 16842901 to 16844165, come before the four
     * larger ones.
     */
    public static final int[] RES_ARR_31 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969052, 2130969061, 2130969593, 2130969642};

    public static final int[] RES_ARR_32 = {2130969637};

    /**
     * The longest array in the class, with 67 entries: seven smaller values followed by sixty
     * larger ones, mostly in short consecutive runs.
     */
    public static final int[] RES_ARR_33 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968873, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968988, 2130969085, 2130969086, 2130969087, 2130969088, 2130969093, 2130969094, 2130969095, 2130969096, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969406, 2130969407, 2130969408, 2130969415, 2130969416, 2130969417, 2130969476, 2130969479, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969551, 2130969552, 2130969553};

    /**
     * Three entries. Its first element, 16842804, is also the first element of RES_ARR_4 and
     * RES_ARR_22.
     */
    public static final int[] RES_ARR_34 = {16842804, 2130968976, 2130968977};
}
