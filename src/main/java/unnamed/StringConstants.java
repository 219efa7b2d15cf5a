/*
 * Holds the program's text as public static fields and returns two short literal path prefixes.
 * The blank labels and blank arrays at the top are never written by this class. A few later fields
 * are filled from the decoder classes while the class loads, through their initializers and the
 * static block. The large remaining group stays null until the constructor runs, and each
 * construction fills it again. Every decoder call gets an integer built from small sums and an
 * integer division, and some calls also get a second integer; the argument order differs from one
 * decoder to another. The table-returning methods and the flag branch of the two OrDefault methods
 * call the decoders again each time they are called, rather than reading stored fields.
 */
package unnamed;

/**
 * Holds decoded text constants. A few are set when the class loads; the rest
 * are (re)assigned each time an instance is constructed.
 */
final public class StringConstants {
	// Labels and names whose text is hidden; blank here.
	public static String accept = "";
	/**
	 * These label fields are not final, so any class can reassign them. Neither the static block
	 * nor the constructor writes any of the blank labels in this list, so each keeps its empty
	 * text unless other code sets it.
	 */
	public static String actionLabel = "";
	public static String actionMenuTitle = "";
	public static String activeTitle = "";
	public static String alternateTitle = "";
	public static String amountPrompt = "";
	public static String approachLabel = "";
	/**
	 * Two blank entries, so only indexes 0 and 1 are valid. Any larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] areaChoices = {"", ""};
	public static String areaLabel = "";
	public static String armorTab = "";
	public static String backCommandLabel = "";
	public static String backLabel = "";
	public static String backText = "";
	public static String balanceLabel = "";
	public static String battlePackName = "";
	/**
	 * Seven blank entries, with indexes 0 through 6. A loop over it should use length rather than
	 * a fixed count, so the array can grow or shrink without breaking callers.
	 */
	public static String[] boardLabels = {"", "", "", "", "", "", ""};
	public static String bonusLabel = "";
	public static String buyLabel = "";
	public static String cancel = "";
	public static String cancelLabel = "";
	public static String cancelText = "";
	public static String challengeLabel = "";
	public static String chooseText = "";
	public static String closeLabel = "";
	public static String confirmLabel = "";
	public static String confirmPrompt = "";
	public static String confirmQuestText = "";
	public static String confirmSellText = "";
	public static String confirmText = "";
	public static String connectionLostMessage = "";
	public static String costTitle = "";
	public static String disabledText = "";
	public static String dualOfferPrompt = "";
	/**
	 * Three entries here and four in the next array. The two are separate arrays, so a loop over
	 * one must not assume the other's length.
	 */
	public static String[] duelIntroLines = {"", "", ""};
	public static String[] duelStartLines = {"", "", "", ""};
	public static String enabledText = "";
	public static String equipTab = "";
	public static String equipmentTab = "";
	public static String exitAutoPrompt = "";
	public static String exitBattlePrompt = "";
	public static String exitConfirmText = "";
	public static String exitLabel = "";
	public static String expSuffix = "";
	public static String expText = "";
	public static String fightText = "";
	public static String fontPack = "";
	public static String givesText = "";
	public static String greetText = "";
	public static String gridTitle = "";
	public static String helpLabel = "";
	public static String hintLabel = "";
	public static String hintTitle = "";
	public static String imagePack = "";
	public static String infoLabel = "";
	public static String infoTab = "";
	public static String infoText = "";
	public static String[] inputFields = {"", ""};
	public static String inputLabel = "";
	public static String inputPromptText = "";
	public static String inventoryTab = "";
	public static String inviteSentText = "";
	public static String inviteTargetText = "";
	public static String inviteTitle = "";
	public static String itemLabel = "";
	/**
	 * Only one entry, so index 0 is the only valid position.
	 */
	public static String[] itemLabels = {""};
	public static String itemsTab = "";
	public static String labelClose = "";
	public static String labelMenu = "";
	public static String labelNo = "";
	public static String labelYes = "";
	public static String leaveConfirmText = "";
	public static String linkLabel = "";
	public static String[] listTitles = {"", "", ""};
	public static String loadingText = "";
	public static String loginLabel = "";
	public static String logoutLabel = "";
	public static String loginResource = "";
	public static String mapUnavailableText = "";
	public static String menuLabel = "";
	public static String missingItemText = "";
	public static String[] modeLabels = {"", ""};
	public static String msgError = "";
	public static String multiplierLabel = "";
	public static String nextViewLabel = "";
	public static String nicknameLabel = "";
	public static String noLimitLabel = "";
	public static String notConnectedText = "";
	public static String okLabel = "";
	public static String okText = "";
	public static String optionNo = "";
	public static String[] optionTitles = {"", ""};
	public static String optionYes = "";
	public static String optionsLabel = "";
	public static String ownerLabel = "";
	public static String packName = "";
	public static String panelTitle = "";
	/**
	 * Five entries, indexes 0 through 4. An index past 4 throws rather than falling back to a
	 * blank.
	 */
	public static String[] passwordErrors = {"", "", "", "", ""};
	public static String passwordHint = "";
	public static String passwordLabel = "";
	public static String passwordPrompt = "";
	public static String passwordTitle = "";
	public static String platformLinkLabel = "";
	public static String playerNameLabel = "";
	public static String playerPromptPrefix = "";
	public static String playerPromptSuffix = "";
	public static String positionLabel = "";
	public static String primaryUnit = "";
	public static String primaryUnitAlt = "";
	public static String profileHeader = "";
	public static String profileTitle = "";
	public static String quitConfirmText = "";
	public static String rankLabel = "";
	public static String ratingLabel = "";
	public static String recordLabel = "";
	public static String refreshConfirmText = "";
	public static String refreshLabel = "";
	public static String registerDialogTitle = "";
	/**
	 * Four entries, indexes 0 through 3, one fewer than passwordErrors. The two arrays cannot
	 * share an index range.
	 */
	public static String[] registerErrors = {"", "", "", ""};
	public static String registerLabel = "";
	public static String removeText = "";
	public static String resetConfirmText = "";
	public static String resetLabel = "";
	public static String resetNoticeText = "";
	public static String resumeMessage = "";
	public static String returnLabel = "";
	public static String retypeLabel = "";
	public static String scoreLabel = "";
	public static String screenCommandLabel = "";
	public static String seatLabel = "";
	public static String secondArmorTab = "";
	public static String secondWeaponTab = "";
	public static String secondaryUnit = "";
	public static String[] settingLabels = {"", "", "", "", ""};
	/**
	 * Eight entries, indexes 0 through 7, while settingLabels above has five.
	 */
	public static String[] sectionTitles = {"", "", "", "", "", "", "", ""};
	public static String select = "";
	public static String selectLabel = "";
	public static String sellLabel = "";
	public static String sequenceFailText = "";
	public static String sequenceStartText = "";
	public static String serverLabel = "";
	public static String shopTab = "";
	public static String singleOfferPrompt = "";
	public static String startLabel = "";
	public static String profileExpSuffix = "";
	public static String stat2Suffix = "";
	public static String submitLabel = "";
	public static String[] tabLabels = {"", "", "", ""};
	public static String talkLabel = "";
	public static String tertiaryUnit = "";
	public static String timeUpText = "";
	public static String titleConfirm = "";
	public static String titleMain = "";
	public static String toText = "";
	public static String toggleOffLabel = "";
	public static String toggleOnLabel = "";
	public static String touchAssetsName = "";
	public static String tradeLabel = "";
	public static String transitionPack = "";
	public static String typeLabel = "";
	public static String unitLabel = "";
	public static String upgradeLabel = "";
	public static String upgradeText = "";
	public static String useLabel = "";
	public static String userMarker = "";
	public static String userToken = "";
	public static String usernameLabel = "";
	/**
	 * Eight blank entries, indexes 0 through 7.
	 */
	public static String[] valueNames = {"", "", "", "", "", "", "", ""};
	public static String viewLabel = "";
	public static String waitMessage = "";
	public static String weaponTab = "";
	public static String websiteLabel = "";

	/** The prefix of image and pack paths: with a blank name it names a blank image itself. */
	public static String lookupString() {
		// A string literal is interned, so every call returns the same String instance, and so
		// does basePath.
		return "/r";
	}

	/**
	 * Delegates to lookupString instead of repeating the literal, so both methods always return
	 * the same prefix. Changing lookupString changes basePath too.
	 */
	public static String basePath() {
		return lookupString();
	}

	/** The prefix of data resources: with a blank name it names the board layout. */
	public static String resourcePath() {
		// Returns a literal with no second accessor. Callers that need this prefix depend on this
		// method alone.
		return "/m";
	}

	/**
	 * Fields from here on with no initializer are null until something assigns them. A few are set
	 * by the static block at class load, but most are set only by the constructor, so reading one
	 * of those before the first new StringConstants() gives null.
	 */
	public static String indexOfText2Third;
	public static String insertText2Key65;
	public static String charsText2;
	public static String endsWithText4Second;
	public static String valueOfText4Key120;
	public static String replaceText1Key100;
	public static String replaceText2Key100;
	public static String indexOfText1;
	public static String valueOfText4Key6;
	public static String insertText1Key49;
	public static String charsText4;
	public static String concatText3Key62;
	public static String startsWithText4Key14;
	public static String charsText5Second;
	public static String valueOfText6Key19;
	public static String concatText2Key50;
	public static String insertText4Key8;
	public static String lastIndexText2;
	public static String replaceText2Key120;
	public static String insertText2Key24;
	public static String valueOfText3Key61;
	public static String insertText4Key5;
	public static String endsWithText1;
	public static String replaceText4Key31;
	public static String valueOfText5Key54;
	public static String insertText3Key40;
	public static String insertText4Key105;
	public static String replaceText4Key86;
	public static String replaceText3Key30;
	public static String regionMatchesText2Key49;
	public static String concatText5Key34;
	public static String lastIndexText3;
	public static String lastIndexText2Second;
	public static String replaceText1Key55;
	public static String startsWithText5Key77;
	public static String concatText2Key52;
	public static String startsWithText5Key113;
	public static String regionMatchesText4Key101;
	public static String insertText5Key73;
	public static String regionMatchesText4Key94;
	public static String endsWithText4Third;
	public static String valueOfText2Key63;
	public static String indexOfText4Second;
	public static String startsWithText1Key58;
	public static String concatText3Key106;
	public static String emptyText;
	public static String insertText4Key112;
	public static String insertText2Key4;
	public static String valueOfText5Key107;
	public static String lastIndexText3Second;
	public static String indexOfText3;
	public static String endsWithText1Second;
	public static String charsText4Second;
	public static String lastIndexText2Third;
	public static String startsWithText4Key123;
	public static String startsWithText4Key86;
	public static String regionMatchesText5Key43;
	public static String concatText3Key50;
	public static String endsWithText6;
	public static String lastIndexText3Third;
	public static String endsWithText3;
	public static String insertText2Key121;
	public static String concatText4Key96;
	public static String charsText6;
	public static String concatText3Key72;
	public static String lastIndexText5;
	public static String concatText3Key56;
	public static String concatText2Key123;
	/**
	 * Filled at class load from IndexOfDecoder with (15*8+4+4)/(15+15) = 128/30, which integer
	 * division truncates to 4. The constructor later overwrites this field with a ReplaceDecoder
	 * result, so its value depends on whether an instance has been built.
	 */
	public static String indexOfText4 = IndexOfDecoder.indexOf( 
				(15*8+4+4) / (15+15), "");
	/**
	 * StartsWithDecoder takes the computed integer first, then a second integer, then the text.
	 * Here (16+16+16*4+3+3)/18 = 102/18 = 5, followed by 124.
	 */
	public static String startsWithText5Key124 = StartsWithDecoder.startsWith( 
				(16+16+16*4+3+3) / (6+6+6), 124, "");
	/**
	 * ValueOfDecoder takes the text first and the two integers after it, the reverse of
	 * StartsWithDecoder. The first integer works out to 99/27 = 3.
	 */
	public static String valueOfText3Key117 = ValueOfDecoder.valueOf( "", 
				(10*9+3+3+3) / (9+9+9), 117);
	/**
	 * RegionMatchesDecoder uses the same argument order as ValueOfDecoder. (168+12)/56 = 180/56
	 * truncates to 3, and 9 is the second integer.
	 */
	public static String regionMatchesText3Key9 = RegionMatchesDecoder.regionMatches( "", 
				(14*12+4+4+4) / (14*4), 9);
	/**
	 * EndsWithDecoder takes a single integer, placed before the text, and here it is 85/18 = 4.
	 * IndexOfDecoder uses the same two-argument shape.
	 */
	public static String endsWithText4 = EndsWithDecoder.endsWith( 
				(9*9+2+2) / (9+9), "");
	/**
	 * Set by the static block at class load, as are valueOfText4Key43, charsText3,
	 * replaceText2Key16 and charsText5. The null-start fields around them wait for the
	 * constructor.
	 */
	public static String regionMatchesText2Key45;
	public static String valueOfText4Key43;
	public static String charsText3;
	public static String regionMatchesText3Key50;
	public static String charsText3Second;
	public static String indexOfText5;
	public static String lastIndexText1;
	public static String valueOfText4Key20;
	public static String insertText4Key78;
	public static String charsText2Second;
	public static String concatText2Key37;
	public static String lastIndexText3Fourth;
	public static String replaceText2Key16;
	public static String charsText5;
	public static String valueOfText5Key113;
	public static String startsWithText5Key56;
	public static String charsText3Third;
	public static String replaceText1Key92;
	public static String indexOfText2;
	public static String endsWithText2;
	public static String valueOfText2Key120;
	public static String concatText5Key32;
	public static String replaceText3Key102;
	public static String replaceText4Key67;
	public static String regionMatchesText4Key44;
	public static String charsText2Third;
	public static String valueOfText4Key88;
	public static String replaceText5Key58;
	public static String endsWithText3Second;
	public static String startsWithText5Key117;
	public static String startsWithText5Key11;
	public static String endsWithText2Second;
	public static String regionMatchesText5Key93;
	public static String endsWithText1Third;
	public static String insertText3Key89;
	public static String insertText3Key36;
	public static String lastIndexText6;
	public static String regionMatchesText5Key97;
	public static String startsWithText2Key115;
	public static String concatText1Key25;
	public static String endsWithText2Third;
	public static String valueOfText5Key37;
	public static String concatText3Key74;
	public static String startsWithText5Key19;
	public static String replaceText1Key108;
	public static String concatText2Key115;
	public static String indexOfText3Second;
	public static String insertText5Key9;
	public static String endsWithText3Third;
	public static String endsWithText5;
	public static String concatText4Key76;
	public static String startsWithText3Key108;
	public static String insertText5Key21;
	public static String lastIndexText4;
	public static String lastIndexText5Second;
	public static String startsWithText5Key104;
	public static String startsWithText2Key59;
	public static String endsWithText4Fourth;
	public static String charsText5Third;
	public static String lastIndexText2Fourth;
	public static String startsWithText2Key80;
	public static String valueOfText5Key4;
	public static String insertText3Key24;
	public static String concatText6Key120;
	public static String startsWithText3Key124;
	public static String startsWithText3Key66;
	public static String startsWithText3Key34;
	public static String endsWithText3Fourth;
	public static String charsText2Fourth;
	public static String indexOfText3Third;
	public static String charsText2Fifth;
	public static String startsWithText2Key41;
	public static String insertText5Key69;
	public static String startsWithText2Key112;
	public static String valueOfText3Key96;
	public static String concatText1Key51;
	public static String lastIndexText2Fifth;
	public static String endsWithText3Fifth;
	public static String indexOfText4Third;
	public static String charsText5Fourth;
	public static String endsWithText5Second;
	public static String regionMatchesText3Key44;
	public static String concatText2Key25;
	public static String lastIndexText3Fifth;
	public static String indexOfText4Fourth;
	public static String insertText2Key23;
	public static String endsWithText2Fourth;
	public static String regionMatchesText5Key39;
	public static String indexOfText3Fourth;
	public static String valueOfText5Key28;
	public static String replaceText4Key23;
	public static String replaceText2Key25;
	public static String concatText5Key30;
	public static String replaceText2Key43;
	public static String regionMatchesText5Key76;
	public static String charsText4Third;
	public static String replaceText4Key24;
	public static String indexOfText2Second;
	public static String charsText5Fifth;
	public static String endsWithText1Fourth;
	public static String regionMatchesText3Key48;
	public static String indexOfText3Fifth;
	public static String charsText4Fourth;
	public static String charsText2Sixth;
	public static String endsWithText5Third;
	public static String insertText3Key70;
	public static String charsText4Fifth;
	public static String lastIndexText5Third;
	public static String insertText2Key30;
	public static String replaceText1Key103;
	public static String regionMatchesText6Key81;
	public static String endsWithText5Fourth;
	public static String startsWithText5Key110;
	public static String startsWithText5Key39;
	public static String insertText3Key83;
	public static String indexOfText3Sixth;
	public static String startsWithText2Key12;
	public static String startsWithText1Key94;
	public static String lastIndexText2Sixth;
	public static String valueOfText1Key56;
	public static String endsWithText6Second;
	public static String insertText5Key35;
	public static String regionMatchesText4Key95;
	public static String concatText4Key102;
	public static String insertText1Key15;
	public static String regionMatchesText3Key102;
	public static String insertText5Key15;
	public static String concatText3Key88;
	public static String valueOfText4Key104;
	public static String concatText3Key96;
	public static String indexOfText5Second;
	public static String indexOfText4Fifth;
	public static String indexOfText3Seventh;
	public static String regionMatchesText1Key50;
	public static String lastIndexText5Fourth;
	public static String endsWithText1Fifth;
	public static String valueOfText3Key90;
	public static String charsText3Fourth;
	public static String charsText5Sixth;
	public static String replaceText1Key122;
	public static String replaceText2Key82;
	public static String replaceText4Key87;
	public static String regionMatchesText5Key31;
	public static String replaceText5Key4;
	public static String charsText2Seventh;
	public static String endsWithText4Fifth;
	public static String valueOfText3Key105;
	public static String valueOfText1Key59;
	public static String emptyTextSecond;
	public static String lastIndexText4Second;
	public static String startsWithText5Key5;
	public static String regionMatchesText4Key71;
	public static String valueOfText3Key37;
	public static String indexOfText5Third;
	public static String concatText3Key126;
	public static String concatText3Key31;
	public static String valueOfText5Key2;
	public static String regionMatchesText2Key102;
	public static String replaceText3Key114;
	public static String lastIndexText6Second;
	public static String concatText5Key111;
	public static String insertText3Key73;
	public static String concatText4Key7;
	public static String indexOfText5Fourth;
	public static String startsWithText3Key16;
	public static String replaceText4Key100;
	public static String replaceText5Key62;
	public static String valueOfText2Key65;
	public static String concatText2Key110;
	public static String lastIndexText4Third;
	public static String indexOfText1Second;
	public static String regionMatchesText4Key100;
	public static String indexOfText3Eighth;
	public static String concatText3Key29;
	public static String replaceText2Key62;
	public static String lastIndexText5Sixth;
	public static String insertText4Key18;
	public static String startsWithText5Key102;
	public static String endsWithText5Fifth;
	public static String valueOfText4Key112;
	public static String indexOfText2Fourth;
	public static String indexOfText4Sixth;
	public static String regionMatchesText1Key7;
	public static String startsWithText4Key86Second;
	public static String charsText1;
	public static String charsText3Fifth;
	public static String lastIndexText2Seventh;
	public static String charsText4Sixth;
	public static String charsText4Seventh;
	public static String indexOfText3Ninth;
	public static String replaceText2Key20;
	public static String insertText5Key12;
	public static String regionMatchesText5Key25;
	public static String charsText2Eighth;
	public static String charsText3Sixth;
	public static String replaceText2Key12;
	public static String[] startsWithText3Key85Group;
	public static String[] startsWithText3Key72Group;
	public static String[] insertText2Key6Group;
	public static String[] replaceText5Key50Group;
	public static String[] charsText1Group;
	public static String[] lastIndexText4GroupSecond;
	public static String[] concatText5Key26Group;
	public static String[] valueOfText2Key39Group;
	public static String[] concatText3Key38Group;
	public static String[] lastIndexText5Group;
	public static String[] concatText2Key35Group;
	public static String[] lastIndexText2Group;
	public static String[] insertText5Key85Group;
	public static String[] concatText4Key108Group;
	public static String[] indexOfText4Group;
	public static String[] valueOfText3Key40Group;
	public static String[] lastIndexText4Group;
	public static String[] endsWithText5Group;
	public static String[] indexOfText4GroupSecond;
	public static String[] startsWithText4Key75Group;
	public static String[] indexOfText2Group;
	/**
	 * Private and assigned only in the static block, with three entries. selectedVariantText is
	 * its only reader, so Options.choice must stay between 0 and 2.
	 */
	private static String[] variantTexts;
	public static String[] endsWithText6Group;
	/**
	 * The two-dimensional fields are filled by the constructor and are jagged or padded with blank
	 * cells. Check each row's length before indexing a cell.
	 */
	public static String[][] indexOfText5Table;
	public static String[][] insertText2Key7Table;
	public static String[][] replaceText5Key48Table;
	public static String concatText2Key18;
	public static String lastIndexText1Second;
	public static String concatText2Key97;
	public static String startsWithText2Key118;
	public static String endsWithText6Third;
	public static String lastIndexText5Fifth;
	public static String lastIndexText3Sixth;
	public static String endsWithText4Sixth;
	public static String lastIndexText5Seventh;

	static {
		// Runs once, when the class is first initialised. Java runs static initializers in source
		// order, so this comes after the field initializers above. (13*7+4*4)/(13*4) = 107/52
		// gives 2, and 45 is the second integer.
		regionMatchesText2Key45 = RegionMatchesDecoder.regionMatches( "", 
				(13*7+4*4) / (13*4), 45);
		valueOfText4Key43 = ValueOfDecoder.valueOf( "", 
				(9*9+2+2) / (9+9), 43);
		// GetCharsDecoder and LastIndexOfDecoder take the text first and then a single integer.
		// Here that integer is (77+6)/22 = 83/22 = 3.
		charsText3 = GetCharsDecoder.getChars( "", 
				(11*7+3+3) / (11+11));
		// ReplaceDecoder uses StartsWithDecoder's order: integer, integer, text. 48/20 truncates
		// to 2.
		replaceText2Key16 = ReplaceDecoder.replace( 
				(10*4+4+4) / (10+10), 16, "");
		charsText5 = GetCharsDecoder.getChars( "", 
				(9*7+4+4) / (7+7));
		// Built from three different decoders. Index 0 uses 36/16 = 2, index 1 uses 64/16 = 4, and
		// index 2 uses 133/44 = 3 with 116. selectedVariantText returns one of them by position,
		// so the order of the entries matters.
		variantTexts = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(8*4+2+2) / (8+8)),
				EndsWithDecoder.endsWith( 
					(8*7+4+4) / (8+8), ""),
				ConcatDecoder.concat( 
					(11*11+4+4+4) / (11*4), 116, "")
		};
	}

	// Note: the constructor assigns the shared static fields.
	public StringConstants() {
		// The object has no fields of its own; construction matters only for its effects on the
		// shared static fields. Each construction repeats every decoder call below and overwrites
		// the fields, so the newest instance's results replace earlier ones for all readers. The
		// first value here is (12+12+48+9)/36 = 81/36 = 2.
		insertText2Key65 = InsertDecoder.insert("", 
				(12+12+12*4+3+3+3) / (12+12+12), 65);
		charsText2 = GetCharsDecoder.getChars( "", 
				(11+11+11*4+3+3) / (11+11+11));
		endsWithText4Second = EndsWithDecoder.endsWith( 
				(14*8+3+3) / (14+14), "");
		// The divisor has its own parentheses. Without them, 304/16*4 would be evaluated left to
		// right and give 76 instead of the 304/64 = 4 used here.
		valueOfText4Key120 = ValueOfDecoder.valueOf( "", 
				(18*16+4*4) / (16*4), 120);
		// 57/36 truncates to 1. Integer division throws ArithmeticException only for a zero
		// divisor, and every divisor here is a sum or product of positive literals.
		replaceText1Key100 = ReplaceDecoder.replace(
				(12*4+3+3+3) / (12+12+12), 100, "");
		valueOfText4Key6 = ValueOfDecoder.valueOf( "", 
				(12*10+3+3) / (10+10+10), 6);
		// Six entries from five decoders: 46/12 = 3, 140/48 = 2, 264/45 = 5, 156/64 = 2, 76/21 = 3
		// and 148/40 = 3. Each position holds a different call, so the entries cannot be swapped.
		startsWithText3Key72Group = new String[] {
				StartsWithDecoder.startsWith( 
					(10*4+3+3) / (4+4+4), 72, ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(16*8+4+4+4) / (16+16+16)),
				ReplaceDecoder.replace( 
					(17*15+3+3+3) / (15+15+15), 81, ""),
				InsertDecoder.insert("", 
					(16*9+4+4+4) / (16*4), 104),
				IndexOfDecoder.indexOf( 
					(10*7+3+3) / (7+7+7), ""),
				InsertDecoder.insert("", 
					(14*10+4+4) / (10*4), 10)
		};
		// Five entries, built from 21/10 = 2, 58/26 = 2, 146/40 = 3, 103/22 = 4 and 168/39 = 4,
		// with second integers where the decoder takes one.
		insertText2Key6Group = new String[] {
				InsertDecoder.insert("", 
					(5+5+5+3+3) / (5+5), 6),
				EndsWithDecoder.endsWith( 
					(13*4+3+3) / (13+13), ""),
				EndsWithDecoder.endsWith( 
					(13*10+4*4) / (10*4), ""),
				ValueOfDecoder.valueOf( "", 
					(11*9+2+2) / (11+11), 81),
				InsertDecoder.insert("", 
					(13*12+4+4+4) / (13+13+13), 88)
		};
		// Decoded but never stored.
		String[] unusedTexts = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(11*10+3+3) / (10+10+10)),
				ConcatDecoder.concat( 
					(5*4+3+3+3) / (5+5+5), 8, ""),
				EndsWithDecoder.endsWith( 
					(13*7+3+3) / (7+7+7), ""),
				InsertDecoder.insert("", 
					(6+6+6*4+3+3+3) / (6+6+6), 101)
		};
		// (12+12*4+4+4+4)/(12*4) = 72/48 = 1, with 49 as the second integer.
		insertText1Key49 = InsertDecoder.insert("", 
				(12+12*4+4+4+4) / (12*4), 49);
		charsText4 = GetCharsDecoder.getChars( "", 
				(12*11+4+4+4) / (11+11+11));
		// (23*22+4*4)/(22*4) = 522/88, which truncates to 5.
		charsText5Second = GetCharsDecoder.getChars( "", 
				(23*22+4*4) / (22*4));
		// (11+11+44+3+3)/(6+6) = 72/12 = 6 exactly, followed by 19.
		valueOfText6Key19 = ValueOfDecoder.valueOf( "", 
				(11+11+11*4+3+3) / (6+6), 19);
		concatText2Key50 = ConcatDecoder.concat( 
				(15*9+4+4+4) / (15*4), 50, "");
		insertText4Key8 = InsertDecoder.insert("", 
				(14*8+3+3) / (14+14), 8);
		// (4+4+4+2+2)/(3+3) = 16/6 = 2. The remainder of 4 is dropped.
		lastIndexText2 = LastIndexOfDecoder.lastIndexOf("", 
				(4+4+4+2+2) / (3+3)); 
		replaceText2Key120 = ReplaceDecoder.replace(
				(9+9*4+2+2) / (9+9), 120, "");
		insertText2Key24 = InsertDecoder.insert("", 
				(8*7+3+3) / (8+8+8), 24);
		valueOfText3Key61 = ValueOfDecoder.valueOf( "", 
				(21*15+4*4) / (21*4), 61);
		insertText4Key5 = InsertDecoder.insert("", 
				(18*8+4+4) / (8*4), 5);
		endsWithText1 = EndsWithDecoder.endsWith( 
				(6+6+6+2+2) / (6+6), "");
		// (8+8+32+2+2)/(6+6) = 52/12 = 4. The parentheses make the whole sum divide as one value.
		replaceText4Key31 = ReplaceDecoder.replace(
				(8+8+8*4+2+2) / (6+6), 31, "");
		valueOfText5Key54 = ValueOfDecoder.valueOf( "", 
				(11*8+2+2) / (8+8), 54);
		insertText3Key40 = InsertDecoder.insert("", 
				(15*11+4+4) / (11*4), 40);
		insertText4Key105 = InsertDecoder.insert("", 
				(12+12*4+4+4+4) / (5+5+5), 105);
		replaceText4Key86 = ReplaceDecoder.replace(
				(12*10+3+3) / (10+10+10), 86, "");
		// This call, 94/24 = 3 with 30, also supplies the fallback returned by both OrDefault
		// methods. Those methods therefore return null until an instance has been built.
		replaceText3Key30 = ReplaceDecoder.replace(
				(13+13+13*4+4*4) / (6*4), 30, "");
		regionMatchesText2Key49 = RegionMatchesDecoder.regionMatches( "", 
				(20*8+4+4+4) / (20+20+20), 49);
		// (150+8)/30 = 158/30 = 5, with 34 as the second integer.
		concatText5Key34 = ConcatDecoder.concat((15*10+4+4) / (15+15), 34, "");
		// Three entries: 96/30 = 3 from StartsWithDecoder with 85, 168/32 = 5 from
		// GetCharsDecoder, and 82/15 = 5 from ValueOfDecoder with 95.
		startsWithText3Key85Group = new String[] {
				StartsWithDecoder.startsWith( 
					(10*9+3+3) / (10+10+10), 85, ""),
				GetCharsDecoder.getChars( "", 
					(19*8+4*4) / (8*4)),
				ValueOfDecoder.valueOf( "", 
					(14+14*4+4+4+4) / (5+5+5), 95)
		};
		lastIndexText3 = LastIndexOfDecoder.lastIndexOf("",
				(12*7+4*4) / (7*4));
		lastIndexText2Second = LastIndexOfDecoder.lastIndexOf("",
				(7*7+4*4) / (7*4));
		replaceText1Key55 = ReplaceDecoder.replace( 
				(19+19+19+4+4) / (19+19), 55, "");
		startsWithText5Key77 = StartsWithDecoder.startsWith( 
				(10*9+2+2) / (9+9), 77, "");
		concatText2Key52 = ConcatDecoder.concat( 
				(5*4+4+4) / (5+5), 52, "");
		startsWithText5Key113 = StartsWithDecoder.startsWith( 
				(23*21+4*4) / (21*4), 113, "");
		// (32+4)/8 = 36/8 = 4, with 101 as the second integer.
		regionMatchesText4Key101 = RegionMatchesDecoder.regionMatches( "", 
				(8*4+2+2) / (4+4), 101);
		insertText5Key73 = InsertDecoder.insert("", 
				(11+11+11*4+2+2) / (6+6), 73); 
		regionMatchesText4Key94 = RegionMatchesDecoder.regionMatches( "", 
				(11*7+3+3+3) / (7+7+7), 94);
		endsWithText4Third = EndsWithDecoder.endsWith( 
				(14+14*4+4+4+4) / (5*4), "");
		// (6+6+6+3+3)/(3+3+3) = 24/9 = 2, with the remainder 6 dropped.
		valueOfText2Key63 = ValueOfDecoder.valueOf( "", 
				(6+6+6+3+3) / (3+3+3), 63);
		indexOfText4Second = IndexOfDecoder.indexOf( 
				(16*11+4+4+4) / (11*4), "");
		startsWithText1Key58 = StartsWithDecoder.startsWith( 
				(10+10*4+3+3) / (10+10+10), 58, "");
		// (40+8)/16 = 48/16 = 3 exactly, with 106.
		concatText3Key106 = ConcatDecoder.concat((10*4+4+4) / (4*4), 106, "");
		// Set to a literal rather than a decoder result, but still only when an instance is built.
		// Before that the field reads null.
		emptyText = "";
		insertText4Key112 = InsertDecoder.insert("", 
				(8*7+2+2) / (7+7), 112);
		insertText2Key4 = InsertDecoder.insert("", 
				(4+4+4+2+2) / (3+3), 4);
		valueOfText5Key107 = ValueOfDecoder.valueOf( "", 
				(17*11+3+3) / (17+17), 107);
		// Four entries: 368/64 = 5 with 50, 276/48 = 5, 64/15 = 4 with 70, and 300/64 = 4 with 12.
		replaceText5Key50Group = new String[] {
				ReplaceDecoder.replace( 
					(22*16+4*4) / (16*4), 50, ""),
				EndsWithDecoder.endsWith( 
					(22*12+4+4+4) / (12*4), ""),
				ValueOfDecoder.valueOf( "", 
					(11+11*4+3+3+3) / (5+5+5), 70),
				ReplaceDecoder.replace( 
					(18*16+4+4+4) / (16*4), 12, "")
		};
		lastIndexText3Second = LastIndexOfDecoder.lastIndexOf("", 
				(14*11+4+4+4) / (14+14+14));
		// (96+12)/36 = 108/36 = 3 exactly.
		indexOfText3 = IndexOfDecoder.indexOf( 
				(12*8+4+4+4) / (12+12+12), "");
		endsWithText1Second = EndsWithDecoder.endsWith( 
				(17*4+3+3+3) / (17+17+17), "");
		charsText4Second = GetCharsDecoder.getChars( "", 
				(12*8+4+4) / (12+12));
		lastIndexText2Third = LastIndexOfDecoder.lastIndexOf("", 
				(19*4+4+4) / (19+19));
		startsWithText4Key123 = StartsWithDecoder.startsWith( 
				(8+8*4+2+2) / (5+5), 123, "");
		startsWithText4Key86 = StartsWithDecoder.startsWith( 
				(18+18*4+4+4) / (5*4), 86, "");
		regionMatchesText5Key43 = RegionMatchesDecoder.regionMatches( "", 
				(14+14+14+3+3) / (3+3+3), 43);
		concatText3Key50 = ConcatDecoder.concat(
				(7+7+7*4+3+3) / (7+7), 50, "");
		// (23+92+12)/20 = 127/20 = 6.
		endsWithText6 = EndsWithDecoder.endsWith( 
				(23+23*4+4+4+4) / (5*4), "");
		lastIndexText3Third = LastIndexOfDecoder.lastIndexOf("", 
				(10+10+10*4+4+4) / (10+10));
		endsWithText3 = EndsWithDecoder.endsWith( 
				(10+10+10*4+3+3) / (6+6+6), "");
		insertText2Key121 = InsertDecoder.insert("", 
				(7+7*4+3+3) / (5+5+5), 121);
		concatText4Key96 = ConcatDecoder.concat(
				(11*9+2+2) / (11+11), 96, "");
		// (204+12)/36 = 216/36 = 6 exactly.
		charsText6 = GetCharsDecoder.getChars( "", 
				(17*12+4+4+4) / (12+12+12));
		concatText3Key72 = ConcatDecoder.concat(
				(9*9+3+3) / (9+9+9), 72, "");
		lastIndexText5 = LastIndexOfDecoder.lastIndexOf("", 
				(22+22+22*4+4+4) / (6*4));
		concatText3Key56 = ConcatDecoder.concat(
				(15*7+4+4) / (15+15), 56, "");
		concatText2Key123 = ConcatDecoder.concat(
				(6+6+6+4+4) / (6+6), 123, "");
		// Replaces the value indexOfText4 got from IndexOfDecoder at class load with a
		// ReplaceDecoder result for 218/42 = 5 and 101. Code that reads the field before and after
		// the first construction can therefore get different strings.
		indexOfText4 = ReplaceDecoder.replace(
				(21*10+4+4) / (21+21), 101, "");
		regionMatchesText3Key50 = RegionMatchesDecoder.regionMatches( "", 
				(12+12+12*4+4+4+4) / (6*4), 50);
		charsText3Second = GetCharsDecoder.getChars( "", 
				(13*11+4*4) / (13*4));
		// (18+18+18+4+4)/12 = 62/12 = 5.
		indexOfText5 = IndexOfDecoder.indexOf( 
				(18+18+18+4+4) / (4+4+4), "");
		lastIndexText1 = LastIndexOfDecoder.lastIndexOf("", 
				(6+6+6+2+2) / (6+6));
		valueOfText4Key20 = ValueOfDecoder.valueOf( "", 
				(11+11*4+3+3+3) / (5+5+5), 20);
		insertText4Key78 = InsertDecoder.insert("", 
				(15+15*4+4+4) / (5*4), 78);
		charsText2Second = GetCharsDecoder.getChars( "", 
				(16*4+4+4) / (16+16));
		concatText2Key37 = ConcatDecoder.concat(
				(11*8+4+4+4) / (11*4), 37, "");
		// Four entries from four decoders: 58/18 = 3 with 40, 140/24 = 5 with 81, 172/60 = 2, and
		// 99/27 = 3 with 75.
		valueOfText3Key40Group = new String[] { 
				ValueOfDecoder.valueOf( "", 
					(9+9+9*4+2+2) / (9+9), 40),
				StartsWithDecoder.startsWith( 
					(16*8+4+4+4) / (8+8+8), 81, ""),
				IndexOfDecoder.indexOf( 
					(20*8+4+4+4) / (20+20+20), ""),
				ConcatDecoder.concat( (10*9+3+3+3) / (9+9+9), 75, "")
		};
		lastIndexText3Fourth = LastIndexOfDecoder.lastIndexOf("", 
				(14*10+4+4) / (10*4));
		valueOfText5Key113 = ValueOfDecoder.valueOf( "", 
				(21*7+4+4) / (7*4), 113);
		startsWithText5Key56 = StartsWithDecoder.startsWith( 
				(17*10+4+4) / (17+17), 56, "");
		charsText3Third = GetCharsDecoder.getChars( "", 
				(10*8+3+3) / (8+8+8));
		replaceText1Key92 = ReplaceDecoder.replace( 
				(10+10+10*4+4+4) / (10*4), 92, "");
		indexOfText2 = IndexOfDecoder.indexOf( 
				(12*8+3+3+3) / (12+12+12), "");
		// Four entries: 256/64 = 4 exactly, then 436/80 = 5, 46/20 = 2 and 109/30 = 3.
		indexOfText4Group = new String[] {
				IndexOfDecoder.indexOf( 
					(16*15+4*4) / (16*4), ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(21*20+4*4) / (20*4)),
				LastIndexOfDecoder.lastIndexOf("", 
					(10*4+3+3) / (10+10)),
				EndsWithDecoder.endsWith( 
					(10*10+3+3+3) / (10+10+10), "")
		};
		// (19+19+76+12)/57 = 126/57 = 2.
		endsWithText2 = EndsWithDecoder.endsWith( 
				(19+19+19*4+4+4+4) / (19+19+19), "");
		valueOfText2Key120 = ValueOfDecoder.valueOf( "", 
				(11*10+4+4) / (11*4), 120);
		concatText5Key32 = ConcatDecoder.concat(
				(16+16*4+3+3) / (5+5+5), 32, "");
		replaceText3Key102 = ReplaceDecoder.replace( 
				(10+10+10*4+4+4+4) / (6*4), 102, "");
		replaceText4Key67 = ReplaceDecoder.replace( 
				(12*11+3+3) / (11+11+11), 67, "");
		regionMatchesText4Key44 = RegionMatchesDecoder.regionMatches( "", 
				(11+11+11*4+3+3) / (6+6+6), 44);
		charsText2Third = GetCharsDecoder.getChars( "", 
				(14+14+14*4+3+3+3) / (14+14+14));
		// Five rows of three cells. Row 2 starts with two literal blank cells, and only its last
		// cell is decoded. Row 0's first cell comes from 146/52 = 2 with 7.
		insertText2Key7Table = new String[][] {
				{
					InsertDecoder.insert("", 
						(13*10+4*4) / (13*4), 7),
					ReplaceDecoder.replace( 
						(17*10+4+4+4) / (10+10+10), 117, ""),
					RegionMatchesDecoder.regionMatches( "", 
						(17*12+4*4) / (17*4), 112)
				},
				{
					LastIndexOfDecoder.lastIndexOf("", 
						(13*10+3+3+3) / (10+10+10)),
					ValueOfDecoder.valueOf( "", 
						(10*9+2+2) / (9+9), 123),
					ValueOfDecoder.valueOf( "", 
						(13*11+4+4+4) / (11+11+11), 31)
				},
				{
					"", "", 
					ReplaceDecoder.replace( 
						(12*7+3+3+3) / (7+7+7), 86, "")
				},
				{
					IndexOfDecoder.indexOf( 
						(14*7+4+4+4) / (14*4), ""),
					IndexOfDecoder.indexOf( 
						(15*8+4+4+4) / (8+8+8), ""),
					IndexOfDecoder.indexOf( 
						(14*13+4+4+4) / (13*4), "")
				},
				{
					ReplaceDecoder.replace( 
						(9*8+3+3) / (8+8), 8, ""),
					ConcatDecoder.concat( 
						(8*7+3+3+3) / (7+7+7), 102, ""),
					ConcatDecoder.concat( 
						(5+5+5+3+3) / (3+3+3), 24, "")
				}
		};
		valueOfText4Key88 = ValueOfDecoder.valueOf( "", 
				(15*8+3+3) / (15+15), 88);
		// (140+8)/28 = 148/28 = 5, with 58 as the second integer.
		replaceText5Key58 = ReplaceDecoder.replace( 
				(14*10+4+4) / (14+14), 58, "");
		endsWithText3Second = EndsWithDecoder.endsWith( 
				(7+7*4+4+4+4) / (5+5+5), "");
		startsWithText5Key117 = StartsWithDecoder.startsWith( 
				(22*11+4+4) / (11*4), 117, "");
		startsWithText5Key11 = StartsWithDecoder.startsWith( 
				(14*12+4+4+4) / (12+12+12), 11, "");
		endsWithText2Second = EndsWithDecoder.endsWith( 
				(12*7+4+4+4) / (12*4), "");
		regionMatchesText5Key93 = RegionMatchesDecoder.regionMatches( "", 
				(22*8+4+4) / (8*4), 93);
		// Eight entries from five decoders, built from 98/24 = 4, 348/63 = 5, 48/32 = 1, 68/30 =
		// 2, 74/44 = 1 with 14, 28/8 = 3, 166/33 = 5, and 52/16 = 3 with 49.
		lastIndexText4Group = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(15+15+15*4+4+4) / (6*4)),
				GetCharsDecoder.getChars( "", 
					(21*16+4+4+4) / (21+21+21)),
				GetCharsDecoder.getChars( "", 
					(8+8*4+4+4) / (8*4)),
				EndsWithDecoder.endsWith( 
					(15*4+4+4) / (15+15), ""),
				ConcatDecoder.concat( 
					(22+22+22+4+4) / (22+22), 14, ""),
				EndsWithDecoder.endsWith( 
					(6*4+2+2) / (4+4), ""),
				GetCharsDecoder.getChars( "", 
					(14*11+4+4+4) / (11+11+11)),
				ValueOfDecoder.valueOf( "", 
					(8+8+8*4+2+2) / (8+8), 49)
		};
		// (22+22+88+16)/88 = 148/88 = 1.
		endsWithText1Third = EndsWithDecoder.endsWith( 
				(22+22+22*4+4*4) / (22*4), "");
		insertText3Key89 = InsertDecoder.insert("", 
				(11*9+4+4+4) / (11+11+11), 89);
		insertText3Key36 = InsertDecoder.insert("", 
				(11*7+4+4) / (11+11), 36);
		lastIndexText6 = LastIndexOfDecoder.lastIndexOf("", 
				(11*4+2+2) / (4+4));
		regionMatchesText5Key97 = RegionMatchesDecoder.regionMatches( "", 
				(15*12+4+4+4) / (12+12+12), 97);
		startsWithText2Key115 = StartsWithDecoder.startsWith( 
				(9*7+4+4) / (7*4), 115, "");
		concatText1Key25 = ConcatDecoder.concat(
				(17*4+4+4+4) / (17+17+17), 25, "");
		endsWithText2Third = EndsWithDecoder.endsWith( 
				(15*7+3+3+3) / (15+15+15), "");
		valueOfText5Key37 = ValueOfDecoder.valueOf( "", 
				(22*10+4+4) / (10*4), 37);
		concatText3Key74 = ConcatDecoder.concat(
				(23*14+4*4) / (23*4), 74, "");
		startsWithText5Key19 = StartsWithDecoder.startsWith( 
				(18*15+4+4+4) / (18+18+18), 19, "");
		replaceText1Key108 = ReplaceDecoder.replace( 
				(14*4+4+4+4) / (14+14+14), 108, "");
		concatText2Key115 = ConcatDecoder.concat(
				(6+6*4+3+3) / (6+6+6), 115, "");
		indexOfText3Second = IndexOfDecoder.indexOf( 
				(23+23+23*4+4+4) / (23+23), "");
		insertText5Key9 = InsertDecoder.insert("", 
				(17*15+3+3+3) / (15+15+15), 9);
		endsWithText3Third = EndsWithDecoder.endsWith( 
				(20*13+4*4) / (20*4), "");
		endsWithText5 = EndsWithDecoder.endsWith( 
				(9+9+9*4+3+3) / (6+6), "");
		concatText4Key76 = ConcatDecoder.concat(
				(16*9+3+3) / (16+16), 76, "");
		startsWithText3Key108 = StartsWithDecoder.startsWith( 
				(16*11+3+3+3) / (16+16+16), 108, "");
		insertText5Key21 = InsertDecoder.insert("", 
				(20*16+4+4+4) / (16*4), 21);
		lastIndexText4 = LastIndexOfDecoder.lastIndexOf("", 
				(8*8+2+2) / (8+8));
		lastIndexText5Second = LastIndexOfDecoder.lastIndexOf("", 
				(21+21+21*4+4*4) / (6*4)); 
		startsWithText5Key104 = StartsWithDecoder.startsWith( 
				(11+11+11*4+2+2) / (6+6), 104, "");
		startsWithText2Key59 = StartsWithDecoder.startsWith( 
				(6+6+6+3+3) / (3+3+3), 59, "");
		endsWithText4Fourth = EndsWithDecoder.endsWith( 
				(15+15+15+4+4) / (4+4+4), "");
		concatText3Key126 = ConcatDecoder.concat(
				(12+12+12*4+4+4) / (6*4), 126, "");
		charsText5Third = GetCharsDecoder.getChars( "", 
				(11*8+2+2) / (8+8));
		lastIndexText2Fourth = LastIndexOfDecoder.lastIndexOf("", 
				(9+9*4+2+2) / (9+9));
		startsWithText2Key80 = StartsWithDecoder.startsWith( 
				(20+20*4+4+4) / (20+20), 80, "");
		valueOfText5Key4 = ValueOfDecoder.valueOf( "", 
				(23*14+4+4+4) / (14*4), 4);
		insertText3Key24 = InsertDecoder.insert("", 
				(9*8+4+4+4) / (9+9+9), 24);
		// (11+11+44+4+4)/12 = 74/12 = 6, with 120 as the second integer.
		concatText6Key120 = ConcatDecoder.concat(
				(11+11+11*4+4+4) / (6+6), 120, "");
		startsWithText3Key124 = StartsWithDecoder.startsWith( 
				(14*10+3+3+3) / (14+14+14), 124, "");
		startsWithText3Key66 = StartsWithDecoder.startsWith( 
				(11+11+11*4+4*4) / (6*4), 66, "");
		startsWithText3Key34 = StartsWithDecoder.startsWith( 
				(14*11+4+4) / (11*4), 34, "");
		endsWithText3Fourth = EndsWithDecoder.endsWith( 
				(6*4+2+2) / (4+4), "");
		charsText2Fourth = GetCharsDecoder.getChars( "", 
				(11*4+2+2) / (11+11));
		indexOfText3Third = IndexOfDecoder.indexOf( 
				(15*13+4+4+4) / (13*4), "");
		charsText2Fifth = GetCharsDecoder.getChars( "", 
				(9+9*4+4+4) / (5*4));
		startsWithText2Key41 = StartsWithDecoder.startsWith( 
				(16*7+4+4+4) / (16+16+16), 41, "");
		insertText5Key69 = InsertDecoder.insert("", 
				(15*10+4+4) / (15+15), 69);
		startsWithText2Key112 = StartsWithDecoder.startsWith( 
				(14+14+14*4+3+3+3) / (14+14+14), 112, "");
		valueOfText3Key96 = ValueOfDecoder.valueOf( "", 
				(19+19+19*4+4+4) / (19+19), 96);
		concatText1Key51 = ConcatDecoder.concat(
				(23+23*4+4*4) / (23*4), 51, "");
		lastIndexText2Fifth = LastIndexOfDecoder.lastIndexOf("",
				(13*4+4+4) / (13+13));
		endsWithText3Fifth = EndsWithDecoder.endsWith( 
				(15*15+4+4+4) / (15*4), "");
		indexOfText4Third = IndexOfDecoder.indexOf( 
				(9*7+2+2) / (7+7), "");
		charsText5Fourth = GetCharsDecoder.getChars( "", 
				(21+21*4+4+4+4) / (5*4));
		endsWithText5Second = EndsWithDecoder.endsWith( 
				(14+14*4+4+4+4) / (5+5+5), "");
		regionMatchesText3Key44 = RegionMatchesDecoder.regionMatches( "", 
				(23*12+4*4) / (23*4), 44);
		// (92+8)/46 = 100/46 = 2, with 25.
		concatText2Key25 = ConcatDecoder.concat(
				(23*4+4+4) / (23+23), 25, "");
		lastIndexText3Fifth = LastIndexOfDecoder.lastIndexOf("", 
				(9+9+9+3+3) / (3+3+3));
		indexOfText4Fourth = IndexOfDecoder.indexOf( 
				(8*7+3+3) / (7+7), "");
		insertText2Key23 = InsertDecoder.insert("", 
				(6+6+6*4+3+3) / (6+6+6), 23);
		// Two rows of two cells. Only the first cell of each row is decoded (69/12 = 5 with 48,
		// and 152/39 = 3 with 98); the second cell is a blank literal.
		replaceText5Key48Table = new String[][] {
				{ReplaceDecoder.replace( 
					(15*4+3+3+3) / (4+4+4), 48, ""), ""},
				{RegionMatchesDecoder.regionMatches( "", 
					(13*11+3+3+3) / (13+13+13), 98), ""}
		};
		// Six entries: 31/15 = 2, 74/20 = 3, 127/34 = 3 with 27, 68/24 = 2, 46/12 = 3, and 170/28
		// = 6 with 29.
		lastIndexText2Group = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(5+5*4+3+3) / (5+5+5)),
				IndexOfDecoder.indexOf( 
					(10*7+2+2) / (10+10), ""),
				StartsWithDecoder.startsWith( 
					(17*7+4+4) / (17+17), 27, ""),
				IndexOfDecoder.indexOf( 
					(12+12*4+4+4) / (12+12), ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(10*4+3+3) / (4+4+4)),
				StartsWithDecoder.startsWith( 
					(22*7+4*4) / (7*4), 29, "")
		};
		endsWithText2Fourth = EndsWithDecoder.endsWith( 
				(4*4+3+3) / (4+4), "");
		regionMatchesText5Key39 = RegionMatchesDecoder.regionMatches( "", 
				(10+10+10+2+2) / (3+3), 39);
		// Three entries: 104/20 = 5 with 85, 46/24 = 1 with 70, and 116/36 = 3 with 19.
		insertText5Key85Group = new String[] {
				InsertDecoder.insert("", 
					(10*10+2+2) / (10+10), 85),
				ValueOfDecoder.valueOf( "", 
					(8+8*4+3+3) / (8+8+8), 70),
				InsertDecoder.insert("", 
					(12*9+4+4) / (9*4), 19)
		};
		// Two entries: 32/8 = 4 with 108, and 100/66 = 1 with 62.
		concatText4Key108Group = new String[] {
				ConcatDecoder.concat(
					(7*4+2+2) / (4+4), 108, ""),
				InsertDecoder.insert("", 
					(22*4+4+4+4) / (22+22+22), 62)
		};
		indexOfText3Fourth = IndexOfDecoder.indexOf( 
				(11*11+3+3+3) / (11+11+11), "");
		// (80+8)/16 = 88/16 = 5, with 28.
		valueOfText5Key28 = ValueOfDecoder.valueOf( "", 
				(20*4+4+4) / (4*4), 28);
		replaceText4Key23 = ReplaceDecoder.replace( 
				(10*8+3+3) / (10+10), 23, "");
		replaceText2Key25 = ReplaceDecoder.replace( 
				(9*4+3+3) / (9+9), 25, "");
		concatText5Key30 = ConcatDecoder.concat(
				(20*15+4+4+4) / (20+20+20), 30, "");
		replaceText2Key43 = ReplaceDecoder.replace( 
				(16*8+4*4) / (16*4), 43, "");
		// Two entries: 188/64 = 2 with 35, and 69/27 = 2 with 108.
		concatText2Key35Group = new String[] {
				ConcatDecoder.concat(
					(16*11+4+4+4) / (16*4), 35, ""),
				StartsWithDecoder.startsWith( 
					(9*7+3+3) / (9+9+9), 108, "")
		};
		// (187+6)/34 = 193/34 = 5, with 76.
		regionMatchesText5Key76 = RegionMatchesDecoder.regionMatches("", 
				(17*11+3+3) / (17+17), 76);
		charsText4Third = GetCharsDecoder.getChars("", 
				(16*15+4+4+4) / (15*4));
		replaceText4Key24 = ReplaceDecoder.replace(
				(8+8*4+2+2) / (5+5), 24, "");
		indexOfText2Second = IndexOfDecoder.indexOf(
				(17+17+17*4+4+4+4) / (17+17+17), "");
		charsText5Fifth = GetCharsDecoder.getChars("", 
				(15*7+3+3) / (7+7+7));	
		// Four entries: 138/24 = 5, 43/14 = 3 with 54, 117/60 = 1 with 36, and 99/45 = 2 with 113.
		lastIndexText5Group = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(21+21+21*4+4+4+4) / (6*4)),
				InsertDecoder.insert("", 
					(7+7*4+4+4) / (7+7), 54),
				InsertDecoder.insert("", 
					(15*7+4+4+4) / (15*4), 36),
				InsertDecoder.insert("", 
					(15+15+15*4+3+3+3) / (15+15+15), 113)
		};
		endsWithText1Fourth = EndsWithDecoder.endsWith( 
				(12+12+12+4+4) / (12+12), "");
		regionMatchesText3Key48 = RegionMatchesDecoder.regionMatches("", 
				(8+8+8*4+3+3+3) / (6+6+6), 48);
		indexOfText3Fifth = IndexOfDecoder.indexOf( 
				(12*8+4+4+4) / (8*4), "");
		charsText4Fourth = GetCharsDecoder.getChars( "", 
				(13*9+4+4+4) / (9+9+9));
		charsText2Sixth = GetCharsDecoder.getChars( "", 
				(23+23*4+4+4) / (23+23));
		endsWithText5Third = EndsWithDecoder.endsWith( 
				(19+19+19*4+4+4) / (6*4), "");
		// Three entries: 284/51 = 5 with 26, 72/18 = 4 with 103, and 46/14 = 3 with 10.
		concatText5Key26Group = new String[] {
				ConcatDecoder.concat(
					(17*16+4+4+4) / (17+17+17), 26, ""),
				StartsWithDecoder.startsWith( 
					(11+11+11*4+3+3) / (6+6+6), 103, ""),
				RegionMatchesDecoder.regionMatches( "", 
					(7+7+7*4+2+2) / (7+7), 10)
		};
		// Seven entries: 111/18 = 6, 99/45 = 2, 90/21 = 4 with 15, 86/26 = 3 with 88, 100/66 = 1,
		// 70/12 = 5 with 17, and 105/22 = 4 with 57.
		endsWithText6Group = new String[] {
				EndsWithDecoder.endsWith( 
					(17+17+17*4+3+3+3) / (6+6+6), ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(15+15+15*4+3+3+3) / (15+15+15)),
				ValueOfDecoder.valueOf( "", 
					(12*7+3+3) / (7+7+7), 15),
				ReplaceDecoder.replace( 
					(13+13+13*4+4+4) / (13+13), 88, ""),
				EndsWithDecoder.endsWith( 
					(22*4+4+4+4) / (22+22+22), ""),
				ReplaceDecoder.replace( 
					(11+11+11*4+2+2) / (6+6), 17, ""),
				ValueOfDecoder.valueOf( "", 
					(11*9+3+3) / (11+11), 57)
		};
		// Eight entries: 93/34 = 2 with 39, 205/84 = 2 with 55, 108/34 = 3 with 119, 85/22 = 3
		// with 31, 53/18 = 2 with 63, then 54/12 = 4, 68/12 = 5 and 412/88 = 4.
		valueOfText2Key39Group = new String[] {
				ValueOfDecoder.valueOf( "", 
					(17+17*4+4+4) / (17+17), 39),
				ReplaceDecoder.replace( 
					(21*9+4*4) / (21*4), 55, ""),
				ReplaceDecoder.replace( 
					(17+17+17*4+3+3) / (17+17), 119, ""),
				ReplaceDecoder.replace( 
					(11*7+4+4) / (11+11), 31, ""),
				RegionMatchesDecoder.regionMatches( "", 
					(9+9*4+4+4) / (9+9), 63),
				LastIndexOfDecoder.lastIndexOf("", 
					(12*4+3+3) / (4+4+4)),
				EndsWithDecoder.endsWith( 
					(10+10+10*4+4+4) / (6+6), ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(22*18+4*4) / (22*4))
		};
		insertText3Key70 = InsertDecoder.insert( "", 
				(8+8+8*4+2+2) / (8+8), 70);
		charsText4Fifth = GetCharsDecoder.getChars( "", 
				(12*7+3+3+3) / (7+7+7));
		// Three rows of two cells. They come from 156/30 = 5, 113/20 = 5, 162/44 = 3 with 115,
		// 281/48 = 5, 126/24 = 5 with 97, and 80/16 = 5.
		indexOfText5Table = new String[][] {
				{
					IndexOfDecoder.indexOf( 
						(15*10+3+3) / (10+10+10), ""),
					IndexOfDecoder.indexOf( 
						(21+21*4+4+4) / (5*4), "")
				},
				{
					InsertDecoder.insert("", 
						(22*7+4+4) / (22+22), 115),
					EndsWithDecoder.endsWith( 
						(17*16+3+3+3) / (16+16+16), "")
				},
				{
					InsertDecoder.insert("", 
						(12*10+3+3) / (12+12), 97),
					IndexOfDecoder.indexOf( 
						(9*8+4+4) / (8+8), "")
				}
		};
		lastIndexText5Third = LastIndexOfDecoder.lastIndexOf("", 
				(15*7+4+4+4) / (7+7+7));
		// Five entries: 47/12 = 3 with 38, 26/8 = 3, 51/9 = 5 with 45, 105/22 = 4 with 38, and
		// 176/34 = 5 with 56.
		concatText3Key38Group = new String[] {
				ConcatDecoder.concat(
					(13+13+13+4+4) / (4+4+4), 38, ""),
				GetCharsDecoder.getChars( "", 
					(5*4+3+3) / (4+4)),
				InsertDecoder.insert("", 
					(15+15+15+3+3) / (3+3+3), 45),
				StartsWithDecoder.startsWith( 
					(11*9+3+3) / (11+11), 38, ""),
				InsertDecoder.insert("", 
					(17*10+3+3) / (17+17), 56)
		};
		// (128+12)/48 = 140/48 = 2, with 30.
		insertText2Key30 = InsertDecoder.insert("", 
				(16*8+4+4+4) / (16+16+16), 30);
		replaceText1Key103 = ReplaceDecoder.replace( 
				(17+17+17*4+4+4+4) / (17*4), 103, "");
		regionMatchesText6Key81 = RegionMatchesDecoder.regionMatches( "", 
				(11+11*4+3+3) / (5+5), 81);
		endsWithText5Fourth = EndsWithDecoder.endsWith( 
				(23*10+4+4) / (23+23), "");
		startsWithText5Key110 = StartsWithDecoder.startsWith( 
				(13*10+3+3) / (13+13), 110, "");
		// Four entries: 288/69 = 4, 272/52 = 5 with 93, 26/15 = 1, and 194/39 = 4 with 111.
		lastIndexText4GroupSecond = new String[] {
				LastIndexOfDecoder.lastIndexOf("", 
					(23*12+4+4+4) / (23+23+23)),
				ConcatDecoder.concat(
					(20*13+4+4+4) / (13*4), 93, ""),
				LastIndexOfDecoder.lastIndexOf("", 
					(5*4+3+3) / (5+5+5)),
				ReplaceDecoder.replace( 
					(14*13+4+4+4) / (13+13+13), 111, "")
		};
		startsWithText5Key39 = StartsWithDecoder.startsWith( 
				(16*9+3+3) / (9+9+9), 39, "");
		// Decoded but never stored.
		String[] unusedPair = {
				InsertDecoder.insert("", 
					(18*14+4+4+4) / (14*4), 56),
				IndexOfDecoder.indexOf( 
					(21*13+4+4+4) / (13*4), "")
		};
		// (7+7+28+2+2)/12 = 46/12 = 3, with 83.
		insertText3Key83 = InsertDecoder.insert("", 
				(7+7+7*4+2+2) / (6+6), 83);
		indexOfText3Sixth = IndexOfDecoder.indexOf( 
				(10*8+3+3+3) / (8+8+8), "");
		startsWithText2Key12 = StartsWithDecoder.startsWith( 
				(11*11+4+4) / (11*4), 12, "");
		startsWithText1Key94 = StartsWithDecoder.startsWith( 
				(4*4+3+3) / (4+4+4), 94, "");
		lastIndexText2Sixth = LastIndexOfDecoder.lastIndexOf("", 
				(16*11+4+4+4) / (16*4));
		// (22+88+16)/88 = 126/88 = 1, with 56.
		valueOfText1Key56 = ValueOfDecoder.valueOf( "", 
				(22+22*4+4*4) / (22*4), 56);
		endsWithText6Second = EndsWithDecoder.endsWith( 
				(23+23*4+4+4) / (5*4), "");
		// Two entries: 19/10 = 1 from GetCharsDecoder and 159/27 = 5 from IndexOfDecoder.
		charsText1Group = new String[] {
				GetCharsDecoder.getChars( "", 
					(5+5+5+2+2) / (5+5)),
				IndexOfDecoder.indexOf( 
					(17*9+3+3) / (9+9+9), "")
		};
		insertText5Key35 = InsertDecoder.insert("", 
				(10*10+2+2) / (10+10), 35);
		regionMatchesText4Key95 = RegionMatchesDecoder.regionMatches( "", 
				(9+9+9*4+2+2) / (6+6), 95);
		concatText4Key102 = ConcatDecoder.concat(
				(18*17+4*4) / (18*4), 102, "");
		insertText1Key15 = InsertDecoder.insert("", 
				(11+11+11+2+2) / (11+11), 15);
		regionMatchesText3Key102 = RegionMatchesDecoder.regionMatches( "", 
				(12*7+4+4+4) / (7*4), 102);
		insertText5Key15 = InsertDecoder.insert("", 
				(11*8+3+3) / (8+8), 15);
		concatText3Key88 = ConcatDecoder.concat(
				(17*11+3+3+3) / (17+17+17), 88, "");
		valueOfText4Key104 = ValueOfDecoder.valueOf( "", 
				(17*13+4+4+4) / (13*4), 104);
		concatText3Key96 = ConcatDecoder.concat(
				(12*10+3+3+3) / (12+12+12), 96, "");
		indexOfText5Second = IndexOfDecoder.indexOf( 
				(22*17+4+4+4) / (17*4), "");
		indexOfText4Fifth = IndexOfDecoder.indexOf( 
				(11*8+2+2) / (11+11), "");
		indexOfText3Seventh = IndexOfDecoder.indexOf( 
				(9*8+4+4+4) / (8+8+8), "");
		regionMatchesText1Key50 = RegionMatchesDecoder.regionMatches( "", 
				(7*4+4+4+4) / (7+7+7), 50);
		lastIndexText5Fourth = LastIndexOfDecoder.lastIndexOf("", 
				(20+20+20*4+4*4) / (6*4));
		endsWithText1Fifth = EndsWithDecoder.endsWith( 
				(22+22*4+4*4) / (22*4), "");
		valueOfText3Key90 = ValueOfDecoder.valueOf( "", 
				(13*12+4*4) / (13*4), 90);
		charsText3Fourth = GetCharsDecoder.getChars( "", 
				(13*9+4+4+4) / (13+13+13));
		charsText5Sixth = GetCharsDecoder.getChars("", 
				(15*14+4+4+4) / (14+14+14));
		replaceText1Key122 = ReplaceDecoder.replace( 
				(7*4+3+3) / (7+7+7), 122, "");
		replaceText2Key82 = ReplaceDecoder.replace( 
				(9*7+4*4) / (7*4), 82, "");
		replaceText4Key87 = ReplaceDecoder.replace( 
				(13*8+3+3+3) / (8+8+8), 87, "");
		regionMatchesText5Key31 = RegionMatchesDecoder.regionMatches("", 
				(21*18+4*4) / (18*4), 31);
		// (200+8)/40 = 208/40 = 5, with 4 as the second integer.
		replaceText5Key4 = ReplaceDecoder.replace( 
				(20*10+4+4) / (20+20), 4, "");
		charsText2Seventh = GetCharsDecoder.getChars( "", 
				(15*7+3+3+3) / (15+15+15));
		endsWithText4Fifth = EndsWithDecoder.endsWith( 
				(12*8+4+4) / (12+12), "");
		valueOfText3Key105 = ValueOfDecoder.valueOf( "", 
				(12*11+4*4) / (12*4), 105);
		valueOfText1Key59 = ValueOfDecoder.valueOf( "", 
				(7+7+7+3+3) / (7+7), 59);
		// Like emptyText, set to a literal only when an instance is built, so it stays null before
		// that.
		emptyTextSecond = "";
		lastIndexText4Second = LastIndexOfDecoder.lastIndexOf("", 
				(7*7+4+4) / (7+7));
		startsWithText5Key5 = StartsWithDecoder.startsWith( 
				(23*20+4*4) / (20*4), 5, "");
		regionMatchesText4Key71 = RegionMatchesDecoder.regionMatches( "", 
				(18*13+4+4+4) / (13*4), 71);
		valueOfText3Key37 = ValueOfDecoder.valueOf( "", 
				(10*4+3+3) / (4+4+4), 37);
		// (238+9)/42 = 247/42 = 5.
		indexOfText5Third = IndexOfDecoder.indexOf(
				(17*14+3+3+3) / (14+14+14), "");
		concatText3Key31 = ConcatDecoder.concat(
				(9+9+9*4+2+2) / (9+9), 31, "");
		valueOfText5Key2 = ValueOfDecoder.valueOf( "", 
				(17*10+3+3) / (17+17), 2);
		// Five entries: 96/18 = 5, 184/32 = 5, 69/15 = 4 with 64, 111/30 = 3 with 73, and 210/66 =
		// 3.
		endsWithText5Group = new String[] {		
				EndsWithDecoder.endsWith(
					(14+14+14*4+4+4+4) / (6+6+6), ""),
				EndsWithDecoder.endsWith( 
					(22*8+4+4) / (8*4), ""),
				ConcatDecoder.concat(
					(12+12*4+3+3+3) / (5+5+5), 64, ""),
				InsertDecoder.insert("", 
					(15*7+3+3) / (15+15), 73),
				LastIndexOfDecoder.lastIndexOf("", 
					(22*9+4+4+4) / (22+22+22))
		};
		regionMatchesText2Key102 = RegionMatchesDecoder.regionMatches( "", 
				(12+12+12*4+3+3+3) / (12+12+12), 102);
		concatText3Key62 = ConcatDecoder.concat(
				(12+12*4+4+4+4) / (5*4), 62, "");
		replaceText3Key114 = ReplaceDecoder.replace(
				(8+8*4+4+4+4) / (5+5+5), 114, "");
		lastIndexText6Second = LastIndexOfDecoder.lastIndexOf("", 
				(23*8+4+4+4) / (8*4));
		// (121+4)/22 = 125/22 = 5, with 111.
		concatText5Key111 = ConcatDecoder.concat(
				(11*11+2+2) / (11+11), 111, "");
		insertText3Key73 = InsertDecoder.insert("", 
				(6+6*4+3+3) / (5+5), 73);
		indexOfText5Fourth = IndexOfDecoder.indexOf( 
				(16*10+3+3) / (10+10+10), "");
		concatText4Key7 = ConcatDecoder.concat(
				(16*9+4+4) / (9*4), 7, "");
		// (90+6)/20 = 96/20 = 4, with 14.
		startsWithText4Key14 = StartsWithDecoder.startsWith( 
				(10*9+3+3) / (10+10), 14, "");
		startsWithText3Key16 = StartsWithDecoder.startsWith( 
				(9*8+4+4+4) / (8+8+8), 16, "");
		replaceText2Key12 = ReplaceDecoder.replace(
				(14+14*4+4+4) / (14+14), 12, "");
		concatText2Key18 = ConcatDecoder.concat(
				(22+22*4+4+4) / (22+22), 18, "");
		lastIndexText1Second = LastIndexOfDecoder.lastIndexOf("", 
				(6+6*4+4+4) / (6*4));
		concatText2Key97 = ConcatDecoder.concat(
				(17*11+4*4) / (17*4), 97, "");
		startsWithText2Key118 = StartsWithDecoder.startsWith( 
				(4+4+4+3+3) / (3+3+3), 118, "");
		// (11+11+44+8)/44 = 74/44 = 1.
		indexOfText1 = IndexOfDecoder.indexOf( 
				(11+11+11*4+4+4) / (11*4), "");
		endsWithText6Third = EndsWithDecoder.endsWith( 
				(17*11+4+4+4) / (11+11+11), "");
		lastIndexText5Fifth = LastIndexOfDecoder.lastIndexOf("", 
				(22*15+4+4+4) / (15*4));
		// 28/10 = 2 with 100. Three ReplaceDecoder calls use 100 as the second integer, with first
		// integers 1 (replaceText1Key100), 2 here, and 4 (replaceText4Key100).
		replaceText2Key100 = ReplaceDecoder.replace(
				(5*4+4+4) / (5+5), 100, "");
		lastIndexText3Sixth = LastIndexOfDecoder.lastIndexOf("", 
				(10*7+3+3+3) / (7+7+7));
		// (144+6)/32 = 150/32 = 4, with 100.
		replaceText4Key100 = ReplaceDecoder.replace(
				(16*9+3+3) / (16+16), 100, "");
		// (32+6)/16 = 38/16 = 2.
		indexOfText2Third = IndexOfDecoder.indexOf( 
				(8*4+3+3) / (8+8), "");
		replaceText5Key62 = ReplaceDecoder.replace(
				(14*10+4+4) / (14+14), 62, "");
		valueOfText2Key65 = ValueOfDecoder.valueOf( "", 
				(10*8+4+4+4) / (8*4), 65);
		concatText2Key110 = ConcatDecoder.concat(
				(10+10*4+2+2) / (10+10), 110, "");
		lastIndexText4Third = LastIndexOfDecoder.lastIndexOf("", 
				(7*4+2+2) / (4+4));
		indexOfText1Second = IndexOfDecoder.indexOf( 
				(13*4+3+3+3) / (13+13+13), "");
		regionMatchesText4Key100 = RegionMatchesDecoder.regionMatches( "", 
				(11*9+2+2) / (11+11), 100);
		// (20+4)/8 = 24/8 = 3 exactly.
		indexOfText3Eighth = IndexOfDecoder.indexOf( 
				(5*4+2+2) / (4+4), "");
		concatText3Key29 = ConcatDecoder.concat(
				(20*7+4+4) / (20+20), 29, "");
		replaceText2Key62 = ReplaceDecoder.replace(
				(13+13+13*4+4+4+4) / (13+13+13), 62, "");
		lastIndexText5Sixth = LastIndexOfDecoder.lastIndexOf("", 
				(16*8+4+4+4) / (8+8+8));
		insertText4Key18 = InsertDecoder.insert("", 
				(13*11+3+3+3) / (11+11+11), 18);
		startsWithText5Key102 = StartsWithDecoder.startsWith( 
				(20*9+4+4+4) / (9*4), 102, "");
		endsWithText5Fifth = EndsWithDecoder.endsWith( 
				(16+16*4+3+3) / (5+5+5), "");
		valueOfText4Key112 = ValueOfDecoder.valueOf( "", 
				(17*12+4+4+4) / (17+17+17), 112);
		indexOfText2Fourth = IndexOfDecoder.indexOf( 
				(12*7+4*4) / (12*4), "");
		indexOfText4Sixth = IndexOfDecoder.indexOf( 
				(21*14+4+4+4) / (21+21+21), "");
		regionMatchesText1Key7 = RegionMatchesDecoder.regionMatches( "", 
				(17*7+4+4+4) / (17*4), 7);
		// 76/18 = 4 with 86, the same decoder and integers as startsWithText4Key86 assigned
		// earlier. Whether the two fields hold equal strings depends on StartsWithDecoder.
		startsWithText4Key86Second = StartsWithDecoder.startsWith( 
				(9*8+2+2) / (9+9), 86, "");
		// The single assignments here are written one per line, with the same arithmetic:
		// (8+32+3+3)/24 = 46/24 = 1.
		charsText1 = GetCharsDecoder.getChars("", (8 + 8 * 4 + 3 + 3) / (8 + 8 + 8));
		charsText3Fifth = GetCharsDecoder.getChars("", (12 * 8 + 4 * 4) / (8 * 4));
		lastIndexText2Seventh = LastIndexOfDecoder.lastIndexOf("", (4 + 4 + 4 + 2 + 2) / (4 + 4));
		charsText4Sixth = GetCharsDecoder.getChars("", (18 + 18 + 18 * 4 + 4 + 4) / (6 * 4));
		// (17*16+4*4)/(16*4) = 288/64 = 4 exactly.
		charsText4Seventh = GetCharsDecoder.getChars("", (17 * 16 + 4 * 4) / (16 * 4));
		// Three entries: 322/72 = 4, 268/72 = 3, and 33/18 = 1 with 80.
		indexOfText4GroupSecond = new String[] {	
				IndexOfDecoder.indexOf( 
					(18*17+4*4) / (18*4), ""),
				GetCharsDecoder.getChars( "", 
					(18*14+4*4) / (18*4)),
				ConcatDecoder.concat(
					(6*4+3+3+3) / (6+6+6), 80, "")
		};
		// Four entries: 67/14 = 4 with 75, 97/33 = 2 with 39, 122/44 = 2 with 84, and 136/26 = 5
		// with 122.
		startsWithText4Key75Group = new String[] {
				StartsWithDecoder.startsWith(
					(9*7+2+2) / (7+7), 75, ""),
				ValueOfDecoder.valueOf( "", 
					(11*8+3+3+3) / (11+11+11), 39),
				ValueOfDecoder.valueOf( "", 
					(11*10+4+4+4) / (11*4), 84),
				ConcatDecoder.concat( 
					(13*10+3+3) / (13+13), 122, "")
		};
		indexOfText3Ninth = IndexOfDecoder.indexOf( 
				(9*7+2+2) / (9+9), "");
		replaceText2Key20 = ReplaceDecoder.replace(
				(11*10+4*4) / (11*4), 20, "");
		endsWithText4Sixth = EndsWithDecoder.endsWith( 
				(22*12+4+4+4) / (22+22+22), "");
		insertText5Key12 = InsertDecoder.insert("", 
				(11*8+2+2) / (8+8), 12);
		regionMatchesText5Key25 = RegionMatchesDecoder.regionMatches( "", 
				(12*10+3+3) / (12+12), 25);
		// Three entries: 48/22 = 2, 166/32 = 5 with 109, and 104/32 = 3 with 13.
		indexOfText2Group = new String[] {
				IndexOfDecoder.indexOf( 
					(11*4+2+2) / (11+11), ""),
				ReplaceDecoder.replace( 
					(16*10+3+3) / (16+16), 109, ""),
				ConcatDecoder.concat(
					(11*8+4*4) / (8*4), 13, "")
		};
		charsText2Eighth = GetCharsDecoder.getChars( "", 
				(6*4+4+4) / (4*4));
		charsText3Sixth = GetCharsDecoder.getChars( "", 
				(12*9+4*4) / (9*4));
		// The constructor's last assignment: (22+88+8)/20 = 118/20 = 5.
		lastIndexText5Seventh = LastIndexOfDecoder.lastIndexOf("", 
				(22+22*4+4+4) / (5*4));
	}

	/**
	 * Reads the array the static block filled, so it works before any instance exists. It returns
	 * whichever of the three entries Options.choice selects.
	 */
	public static String selectedVariantText() {
		// Options.choice is read on every call, so changing it changes the next result. Any value
		// other than 0, 1 or 2 throws ArrayIndexOutOfBoundsException.
		return variantTexts[Options.choice];
	}

	/**
	 * Builds a new table on every call and runs every decoder again, so the caller owns the result
	 * and can change it without affecting later calls. The rows have 4, 2, 2, 2, 2 and 2 cells,
	 * and the first cell comes from 276/66 = 4 with 104.
	 */
	public static String[][] regionMatchesText4Key104Rows() {
		return new String[][] {
				{
					RegionMatchesDecoder.regionMatches( "", 
						(22*12+4+4+4) / (22+22+22), 104),
					EndsWithDecoder.endsWith( 
						(15*11+4+4+4) / (15*4), ""),
					StartsWithDecoder.startsWith( 
						(19*8+4*4) / (8*4), 15, ""),
					InsertDecoder.insert("", 
						(13+13+13+4+4) / (13+13), 23)
				},
				{
					ValueOfDecoder.valueOf( "", 
						(17*9+4+4) / (17+17), 82),
					EndsWithDecoder.endsWith( 
						(21+21*4+4+4) / (21+21), "")
				},
				{
					GetCharsDecoder.getChars( "", 
						(21*18+4*4) / (18*4)),
					IndexOfDecoder.indexOf( 
						(13*7+4+4+4) / (13+13+13), "")
				},
				{
					ValueOfDecoder.valueOf( "", 
						(8*7+4+4) / (8*4), 70),
					LastIndexOfDecoder.lastIndexOf("", 
						(14*7+4*4) / (14*4))
				},
				{
					ValueOfDecoder.valueOf( "", 
						(14+14*4+3+3+3) / (5+5+5), 110),
					ValueOfDecoder.valueOf( "", 
						(6+6+6*4+3+3) / (6+6+6), 106)
				},
				{
					StartsWithDecoder.startsWith( 
						(6+6*4+4+4+4) / (6*4), 80, ""),
					IndexOfDecoder.indexOf( 
						(8+8+8+2+2) / (8+8), "")
				}
		};
	}

	/**
	 * Three rows of two cells, built and decoded afresh on each call. The first cell comes from
	 * 310/56 = 5.
	 */
	public static String[][] lastIndexText5Rows() {
		return new String[][] {
				{
					LastIndexOfDecoder.lastIndexOf("", 
						(21*14+4*4) / (14*4)),
					ValueOfDecoder.valueOf( "", 
						(9+9*4+3+3+3) / (5+5+5), 26)
				},
				{
					InsertDecoder.insert("", 
						(11*8+3+3) / (11+11+11), 4),
					LastIndexOfDecoder.lastIndexOf("", 
						(9+9+9+4+4) / (9+9))
				},
				{
					EndsWithDecoder.endsWith( 
						(8*7+4+4+4) / (7+7+7), ""),
					ReplaceDecoder.replace( 
						(15*9+3+3+3) / (15+15+15), 18, "")
				}
		};
	}

	/**
	 * Three rows of two cells. The first cell comes from 160/28 = 5 with 62.
	 */
	public static String[][] regionMatchesText5Key62Rows() {
		return new String[][] {
				{
					RegionMatchesDecoder.regionMatches( "", 
						(14*11+3+3) / (14+14), 62),
					InsertDecoder.insert("", 
						(13*7+4+4+4) / (7+7+7), 52)
				},
				{
					EndsWithDecoder.endsWith( 
						(17*4+3+3) / (4+4+4), ""),
					ReplaceDecoder.replace( 
						(10*4+2+2) / (4+4), 91, "")
				},
				{
					StartsWithDecoder.startsWith( 
						(17*9+3+3+3) / (9+9+9), 69, ""),
					LastIndexOfDecoder.lastIndexOf("", 
						(18*10+4+4+4) / (10*4))
				}
		};
	}

	/**
	 * A one-by-one table, so the only cell is [0][0]. It comes from 75/27 = 2 with 18.
	 */
	public static String[][] startsWithText2Key18Rows() {
		return new String[][] {
				{
					StartsWithDecoder.startsWith( 
						(9*7+4+4+4) / (9+9+9), 18, "")
				}
		};
	}

	/**
	 * Rows of 3, 2, 2 and 2 cells. The first cell comes from 195/34 = 5.
	 */
	public static String[][] endsWithText5Rows() {
		return new String[][] {
				{
					EndsWithDecoder.endsWith( 
						(17*11+4+4) / (17+17), ""),
					ReplaceDecoder.replace( 
						(19*10+4+4+4) / (19+19+19), 120, ""),
					RegionMatchesDecoder.regionMatches( "", 
						(9*4+2+2) / (9+9), 11)
				},
				{
					ConcatDecoder.concat( 
						(10*10+2+2) / (10+10), 85, ""),
					IndexOfDecoder.indexOf( 
						(8+8+8*4+3+3+3) / (8+8+8), "")
				},
				{
					ReplaceDecoder.replace( 
						(8+8*4+4+4) / (5*4), 121, ""),
					InsertDecoder.insert("", 
						(10*8+4+4) / (8*4), 76)
				},
				{
					RegionMatchesDecoder.regionMatches( "", 
						(10*8+3+3+3) / (10+10+10), 14),
					InsertDecoder.insert("", 
						(7*7+2+2) / (7+7), 47)
				}
		};
	}

	/**
	 * Seven rows of 6, 2, 2, 3, 1, 2 and 3 cells, so a loop must use each row's own length. The
	 * first cell comes from 310/84 = 3.
	 */
	public static String[][] indexOfText3Rows() {
		return new String[][] {
				{
					IndexOfDecoder.indexOf( 
						(21*14+4*4) / (21*4), ""),
					IndexOfDecoder.indexOf( 
						(13*7+4+4+4) / (13*4), ""),
					IndexOfDecoder.indexOf( 
						(12+12+12+3+3) / (12+12), ""),
					ReplaceDecoder.replace( 
						(6*4+2+2) / (4+4), 13, ""),
					RegionMatchesDecoder.regionMatches( "", 
						(13*9+4+4) / (9*4), 32),
					EndsWithDecoder.endsWith( 
						(7+7+7*4+4*4) / (6*4), "")
				},
				{
					ReplaceDecoder.replace( 
						(14*8+3+3) / (8+8+8), 50, ""),
					EndsWithDecoder.endsWith( 
						(15*10+4+4) / (15+15), "")
				},
				{
					GetCharsDecoder.getChars( "", 
						(11+11+11+4+4) / (4+4+4)),
					EndsWithDecoder.endsWith( 
						(8+8*4+4+4+4) / (8+8+8), "")
				},
				{
					StartsWithDecoder.startsWith( 
						(11+11+11*4+3+3) / (6+6+6), 6, ""),
					RegionMatchesDecoder.regionMatches( "", 
						(7+7*4+4+4+4) / (7*4), 113),
					IndexOfDecoder.indexOf( 
						(9*8+2+2) / (9+9), "")
				},
				{
					InsertDecoder.insert("", 
						(16*15+3+3+3) / (16+16+16), 36)
				},
				{
					StartsWithDecoder.startsWith( 
						(12*8+3+3) / (12+12), 16, ""),
					EndsWithDecoder.endsWith( 
						(11*10+3+3) / (11+11), "")
				},
				{
					InsertDecoder.insert("", 
						(15+15+15+3+3) / (3+3+3), 6),
					EndsWithDecoder.endsWith( 
						(7*4+4+4) / (7+7), ""),
					ValueOfDecoder.valueOf( "", 
						(8*4+3+3) / (8+8), 85)
				}
		};
	}

	/**
	 * Two rows of two cells. The first cell comes from 66/18 = 3.
	 */
	public static String[][] charsText3Rows() {
		return new String[][] {
				{
					GetCharsDecoder.getChars( "", 
						(10+10+10*4+3+3) / (6+6+6)),
					EndsWithDecoder.endsWith( 
						(15+15*4+4+4) / (5*4), "")
				},
				{
					GetCharsDecoder.getChars( "", 
						(8*8+3+3) / (8+8+8)),
					LastIndexOfDecoder.lastIndexOf("", 
						(9*4+3+3) / (9+9+9))
				}
		};
	}

	/**
	 * Eight rows: the first has two cells and each of the other seven has one. The first cell
	 * comes from 172/40 = 4 with 55.
	 */
	public static String[][] regionMatchesText4Key55Rows() {
		return new String[][] {
				{
					RegionMatchesDecoder.regionMatches( "", 
						(16*10+4+4+4) / (10*4), 55),
					LastIndexOfDecoder.lastIndexOf("", 
						(15*10+3+3+3) / (15+15+15))
				},
				{
					EndsWithDecoder.endsWith( 
						(19*11+4+4) / (19+19), "")
				},
				{
					StartsWithDecoder.startsWith( 
						(9*8+3+3) / (9+9+9), 19, "")
				},
				{
					EndsWithDecoder.endsWith( 
						(6*4+3+3) / (6+6+6), "")
				},
				{
					IndexOfDecoder.indexOf( 
						(4*4+2+2) / (4+4), "")
				},
				{
					LastIndexOfDecoder.lastIndexOf("", 
						(11*7+2+2) / (7+7))
				},
				{
					InsertDecoder.insert("", 
						(4+4+4+3+3) / (3+3+3), 80)
				},
				{
					IndexOfDecoder.indexOf( 
						(10*7+3+3) / (10+10+10), "")
				}
		};
	}

	/**
	 * A one-element array rebuilt on each call, from 152/36 = 4.
	 */
	public static String[] charsText4Group() {
		return new String[] {
				GetCharsDecoder.getChars( "", 
					(18*8+4+4) / (18+18))
		};
	}

	/**
	 * The result depends on a flag and, in the fallback case, on whether an instance has been
	 * constructed.
	 */
	public static String lastIndexText3OrDefault() {
		// StartsWithDecoder.useAltText is read on every call, so flipping it changes the very next
		// result. When it is set, the text is decoded afresh from 92/24 = 3.
		if (StartsWithDecoder.useAltText) {
			return LastIndexOfDecoder.lastIndexOf("", 
					(14+14+14*4+4+4) / (6*4));
		}
		// Otherwise returns the field the constructor fills, which is null if no StringConstants
		// has been constructed yet.
		return replaceText3Key30;
	}

	/**
	 * Uses the same flag and the same fallback field as lastIndexText3OrDefault. Only the flag
	 * branch differs: here it calls RegionMatchesDecoder with 69/15 = 4 and 45.
	 */
	public static String regionMatchesText4Key45OrDefault() {
		if (StartsWithDecoder.useAltText) {
			return RegionMatchesDecoder.regionMatches( "", 
					(12+12*4+3+3+3) / (5+5+5), 45);
		}
		// Both methods return whatever replaceText3Key30 holds at the moment of the call, so their
		// fallbacks always match each other.
		return replaceText3Key30;
	}
}
