/*
 * Loss screen shown after a board ends unfinished: it gives the reason for the loss, the score,
 * the limits and the lives, and offers retry or exit. The single instance is built on the first
 * getInstance call. That call copies the level's moves, time, goal type, first target and item
 * counts from LevelScreen2, and show does not refresh them. Each show charges a life, saves the
 * balance and counts a failure for GemBoardScreen.levelId. At three failures it offers a skip
 * through QmStartAction. retryButton, which the OK tap runs, returns to LevelScreen2; exitButton
 * clears the board score and shows LevelSelectScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class GameScreen extends BaseScreen2 {
	private static GameScreen instance;

	private Image tile;

	private Image titleImage;

	private Image sideIcon;

	private Image groundImage;

	private Image banner;

	private Image okButton;

	private Image leftIcon;

	private Image rightIcon;

	private Image centerIcon;

	private Image bigIcon;

	private Image labelIcon;

	private Image livesIcon;

	private static SpriteSheet digitSprite;

	private static SpriteSheet candySprite;

	private static SpriteSheet jellySprite;

	/**
	 * Move limit, or -1 when the level has none, in which case paint skips the move row.
	 */
	private static int moves;

	/**
	 * Time limit, with -1 likewise skipping the time row.
	 */
	private static int timeLeft;

	/**
	 * Goal type; paint chooses its loss message, icons and target text by the values 1, 2 and 3.
	 */
	private static int mode;

	private static int target;

	/**
	 * Tens and ones digits of the current level, set in show; for example, level 23 gives 2 and 3.
	 */
	private static int tensDigit;

	private static int onesDigit;

	/**
	 * Read in pairs in mode 3: entries 0 and 2 are sprite frames, and entries 1 and 3 are the
	 * counts printed after them.
	 */
	private static int[] candyCounts;

	private static int size;

	/**
	 * 1-based level id; show counts the failure at index level - 1.
	 */
	private static int level;

	/**
	 * Failures per level, reset to 0 once a skip has been offered for that level.
	 */
	private static int[] failCounts;

	/**
	 * Final board score, copied from GemBoardScreen.score by ResumeGameAction and CtFailAction
	 * before show.
	 */
	public static int score;

	/**
	 * Name sent by QmStartAction in the skip request.
	 */
	public static String playerName;

	private MenuItem retryButton;

	private MenuItem exitButton;

	static {
		instance = null;
		// Allocated once with four slots; each construction overwrites them from
		// LevelScreen2.itemCounts, which must hold at least four values.
		candyCounts = new int[4];
	}

	public GameScreen() {
		playerName = LevelScreen2.playerName;
		// Sized by levelCount, so a GemBoardScreen.levelId above that count makes show throw
		// ArrayIndexOutOfBoundsException.
		failCounts = new int[size = LevelScreen2.levelCount];
		for (int i = 0; i < 4; i++)
			candyCounts[i] = LevelScreen2.itemCounts[i];

		moves = LevelScreen2.levelStats.moves;
		timeLeft = LevelScreen2.levelStats.time;
		mode = LevelScreen2.levelStats.goalType;
		// Only the first target is kept; mode 2 prints LevelScreen2.itemCounts[0] in its place.
		target = LevelScreen2.levelStats.targets[0];

		candySprite = new SpriteSheet(BamFileSystem.loadImage(0), 23, 23);
		digitSprite = new SpriteSheet(BamFileSystem.loadImage(31), 24, 24);
		jellySprite = new SpriteSheet(BamFileSystem.loadImage(54), 23, 23);
		groundImage = BamFileSystem.loadImage(39);
		titleImage = BamFileSystem.loadImage(50);
		sideIcon = BamFileSystem.loadImage(51);
		tile = BamFileSystem.loadImage(53);
		banner = BamFileSystem.loadImage(30);
		okButton = BamFileSystem.loadImage(12);
		BamFileSystem.loadImage(11);
		leftIcon = BamFileSystem.loadImage(9);
		rightIcon = BamFileSystem.loadImage(43);
		centerIcon = BamFileSystem.loadImage(4);
		bigIcon = BamFileSystem.loadImage(26);
		labelIcon = BamFileSystem.loadImage(18);
		livesIcon = BamFileSystem.loadImage(22);
		// Both items have null labels; the OK tap in handleInput also runs retryButton directly.
		retryButton = new MenuItem(null, new ShowHomeAction(this));
		primaryCommand = retryButton;
		exitButton = new MenuItem(null, new ResetGameAction(this));
		secondaryCommand = exitButton;
	}

	public static void showHome() {
		LevelScreen2.getInstance().show();
	}

	/**
	 * Clears GemBoardScreen.score before going to level selection, whereas showHome leaves the
	 * score as it is.
	 */
	public static void resetAndReturn() {
		GemBoardScreen.score = 0;
		LevelSelectScreen.getInstance().show();
	}

	/**
	 * Lazy singleton: the constructor, and with it the copy of the level stats, runs only on the
	 * first call.
	 */
	public static GameScreen getInstance() {
		if (null == GameScreen.instance)
			GameScreen.instance = new GameScreen();
		return GameScreen.instance;
	}

	public final void onEnter() {
	}

	public final void handleInput() {
		// The hit box is okButton's own size, centred on the point where paint draws it with
		// anchor 3 (HCENTER | VCENTER). For example, a 60x20 button centred at (120, 200) gives a
		// box at (90, 190), 60 by 20.
		if ((GameCanvas.pointerPressed) && (GameCanvas.isPointerIn(
				GameCanvas.screenWidth / 2 - okButton.getWidth() / 2,
				GameCanvas.screenHeight / 2 + labelIcon.getHeight() * 3 + labelIcon.getHeight() / 5
						- okButton.getHeight() / 2,
				okButton.getWidth(), okButton.getHeight())))
			retryButton.action.run();
		// Base input handling still runs after a tap has fired the retry action.
		super.handleInput();
	}

	public final void paint(Graphics g) {
		g.setColor(16705725);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(16119260);
		// The panel is inset by an eighth of the width and a seventh of the height on each side,
		// with an outline 5 pixels inside it. On a 240x320 screen the panel is at (30, 45),
		// 180x230, and the outline is at (35, 50), 170x220.
		g.fillRect(GameCanvas.screenWidth / 8, GameCanvas.screenHeight / 7,
				GameCanvas.screenWidth - (GameCanvas.screenWidth / 8 << 1),
				GameCanvas.screenHeight - (GameCanvas.screenHeight / 7 << 1));
		g.setColor(16711935);
		g.drawRect(GameCanvas.screenWidth / 8 + 5, GameCanvas.screenHeight / 7 + 5,
				GameCanvas.screenWidth - (GameCanvas.screenWidth / 8 << 1) - 10,
				GameCanvas.screenHeight - (GameCanvas.screenHeight / 7 << 1) - 10);
		// width / tileWidth + 1 tiles are drawn so that a partial last tile reaches the right
		// edge; 240 pixels with 50-pixel tiles draws 5 tiles, covering 0 to 250.
		for (int i = 0; i <= GameCanvas.screenWidth / tile.getWidth(); i++)
			g.drawImage(tile, i * tile.getWidth(), 0, 0);
		for (int i = 0; i <= GameCanvas.screenWidth / tile.getWidth(); i++)
			g.drawImage(tile, i * tile.getWidth(), GameCanvas.screenHeight - tile.getHeight(), 0);
		g.drawImage(titleImage, GameCanvas.screenWidth / 2, tile.getHeight() / 8, 0);
		g.drawImage(sideIcon, 5, tile.getHeight() / 8, 0);
		g.drawImage(sideIcon, GameCanvas.screenWidth - (sideIcon.getWidth() << 1) - (tile.getWidth() / 6 << 1),
				GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 5, 0);
		g.drawImage(sideIcon, GameCanvas.screenWidth - (sideIcon.getWidth() + tile.getWidth() / 6),
				GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 5, 0);
		g.drawImage(groundImage, 0, GameCanvas.screenHeight - tile.getHeight() + tile.getHeight() / 7, 0);
		g.drawImage(banner, GameCanvas.screenWidth / 2 - banner.getWidth() / 2 - banner.getWidth() / 6,
				GameCanvas.screenHeight / 6, 0);
		// Levels 1 to 9 draw one digit. Level 10 and above draw tensDigit and onesDigit from
		// show, half a frame apart.
		if ((LevelScreen2.currentLevel > 0) && (LevelScreen2.currentLevel < 10))
			digitSprite.drawFrame(LevelScreen2.currentLevel,
					GameCanvas.screenWidth / 2 + banner.getWidth() / 2 - banner.getWidth() / 4,
					GameCanvas.screenHeight / 6, g);
		if (LevelScreen2.currentLevel >= 10) {
			digitSprite.drawFrame(tensDigit,
					GameCanvas.screenWidth / 2 + banner.getWidth() / 2 - banner.getWidth() / 4,
					GameCanvas.screenHeight / 6, g);
			digitSprite.drawFrame(onesDigit,
					GameCanvas.screenWidth / 2 + banner.getWidth() / 2 - banner.getWidth() / 4 + digitSprite.frameWidth / 2,
					GameCanvas.screenHeight / 6, g);
		}
		g.drawImage(leftIcon, GameCanvas.screenWidth / 8 + leftIcon.getWidth() / 7,
				GameCanvas.screenHeight / 6 + banner.getHeight(), 0);
		g.drawImage(rightIcon, GameCanvas.screenWidth / 8 + leftIcon.getWidth(),
				GameCanvas.screenHeight / 6 + leftIcon.getHeight() - leftIcon.getHeight() / 4, 0);
		g.drawImage(centerIcon, GameCanvas.screenWidth / 2 - centerIcon.getWidth() / 2,
				GameCanvas.screenHeight / 2 - leftIcon.getHeight() / 2, 0);
		g.drawImage(bigIcon, GameCanvas.screenWidth / 2 - centerIcon.getWidth() / 2,
				GameCanvas.screenHeight / 2 - leftIcon.getHeight() / 2, 0);
		TextRenderer.drawString(g, "Chưa", GameCanvas.screenWidth / 2 - bigIcon.getWidth() / 2,
				GameCanvas.screenHeight / 2 - bigIcon.getHeight() / 2 - bigIcon.getHeight() / 4, 0, 0);
		// Modes 1 and 2 give the reason for the loss: score below target first, otherwise
		// blockersLeft above zero.
		if (mode == 1 || mode == 2) {
			if (score < target) {
				TextRenderer.drawString(g, "đủ điểm", GameCanvas.screenWidth / 2,
						GameCanvas.screenHeight / 2 - bigIcon.getHeight() / 3, 0, 0);
			} else if (GemBoardScreen.blockersLeft > 0) {
				TextRenderer.drawString(g, "hết jelly", GameCanvas.screenWidth / 2,
						GameCanvas.screenHeight / 2 - bigIcon.getHeight() / 3, 0, 0);
			}
		}
		if (mode == 3) {
			// When both candy goals are met, only a blocker shortfall is named; otherwise the
			// candy message is drawn, even if blockers also remain.
			if (GemBoardScreen.goals[1] <= 0 && GemBoardScreen.goals[3] <= 0) {
				if (GemBoardScreen.blockersLeft > 0) {
					TextRenderer.drawString(g, "hết jelly", GameCanvas.screenWidth / 2,
							GameCanvas.screenHeight / 2 - bigIcon.getHeight() / 3, 0, 0);
				}
			} else {
				TextRenderer.drawString(g, "hết candy", GameCanvas.screenWidth / 2,
						GameCanvas.screenHeight / 2 - bigIcon.getHeight() / 3, 0, 0);
			}
		}
		g.drawImage(labelIcon, GameCanvas.screenWidth / 2 - labelIcon.getWidth() / 2,
				GameCanvas.screenHeight / 2 + centerIcon.getHeight() / 2, 0);
		TextRenderer.drawString(g, String.valueOf(score), GameCanvas.screenWidth / 2 - 5,
				GameCanvas.screenHeight / 2 + centerIcon.getHeight() + labelIcon.getHeight() / 2, 0, 0);
		g.drawImage(okButton, GameCanvas.screenWidth / 2,
				GameCanvas.screenHeight / 2 + labelIcon.getHeight() * 3 + labelIcon.getHeight() / 5, 3);
		// Mode 3 shows two frame/count pairs from candyCounts; other modes show frame 5 with
		// blockersLeft.
		if (mode == 3) {
			// With the 23-pixel candy sheet, the second pair starts at x 46 (frameHeight << 1) and
			// its count at x 69.
			candySprite.drawFrame(candyCounts[0], 5, tile.getHeight() / 8, g);
			TextRenderer.drawString(g, "x" + candyCounts[1], 5 + candySprite.frameWidth,
					tile.getHeight() / 3, 0, 0);
			candySprite.drawFrame(candyCounts[2], candySprite.frameHeight << 1, tile.getHeight() / 8, g);
			TextRenderer.drawString(g, "x" + candyCounts[3],
					candySprite.frameWidth * 3, tile.getHeight() / 3, 0, 0);
		} else {
			jellySprite.drawFrame(5, sideIcon.getWidth() / 4, tile.getHeight() / 7, g);
			TextRenderer.drawString(g, "x" + GemBoardScreen.blockersLeft,
					sideIcon.getWidth() / 4 + jellySprite.frameWidth, tile.getHeight() / 3, 0, 0);
		}
		TextRenderer.drawString(g, "Mục tiêu:", GameCanvas.screenWidth / 2 + 5, tile.getHeight() / 3, 0, 0);
		// Mode 2's target is read live from LevelScreen2.itemCounts[0]; the other modes print the
		// copied target.
		if (mode == 2) {
			TextRenderer.drawString(g, String.valueOf(LevelScreen2.itemCounts[0]),
					GameCanvas.screenWidth / 2 + tile.getWidth() + tile.getWidth() / 2, tile.getHeight() / 3, 0, 0);
		} else {
			TextRenderer.drawString(g, String.valueOf(target),
					GameCanvas.screenWidth / 2 + tile.getWidth() + tile.getWidth() / 2, tile.getHeight() / 3, 0, 0);
		}
		if (moves != -1) {
			TextRenderer.drawString(g, "Nước đi:", GameCanvas.screenWidth - (sideIcon.getWidth() << 1) - tile.getWidth() / 6,
					GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 3, 0, 0);
			TextRenderer.drawString(g, String.valueOf(moves),
					GameCanvas.screenWidth - sideIcon.getWidth() - tile.getWidth() / 2 - tile.getWidth() / 3,
					GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 3, 0, 0);
		}
		if (timeLeft != -1) {
			TextRenderer.drawString(g, "Thời Gian:", GameCanvas.screenWidth - (sideIcon.getWidth() << 1) - tile.getWidth() / 6,
					GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 3, 0, 0);
			TextRenderer.drawString(g, String.valueOf(timeLeft),
					GameCanvas.screenWidth - sideIcon.getWidth() - tile.getWidth() / 2 - tile.getWidth() / 5 + 2,
					GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 3, 0, 0);
		}
		TextRenderer.drawString(g, "Mạng:", GameCanvas.screenWidth - sideIcon.getWidth() + tile.getWidth() / 8,
				GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 3, 0, 0);
		g.drawImage(livesIcon, GameCanvas.screenWidth - sideIcon.getWidth() + tile.getWidth() - 3,
				GameCanvas.screenHeight - tile.getHeight() + sideIcon.getHeight() / 4, 0);
		// Read live, so it already includes the life charged in show.
		TextRenderer.drawString(g, String.valueOf(GameCanvas.lives),
				GameCanvas.screenWidth - sideIcon.getWidth() + tile.getWidth() + 9,
				GameCanvas.screenHeight - tile.getHeight() + 9 + sideIcon.getHeight() / 4, 0, 3);
	}

	/**
	 * Each call charges one life, saves the balance, records a failure for the level and may offer
	 * a skip.
	 */
	public final void show() {
		super.show();
		// Clears the double-score flag that X2SuccessAction sets, so PurchaseMenuAction offers the
		// double again.
		GemBoardScreen.difficulty = 0;
		GameCanvas.lives -= 1;
		// Saved at once, so the charge holds even if the app closes on this screen.
		RecordStorage.saveInt(GameCanvas.livesKey, GameCanvas.lives);
		tensDigit = LevelScreen2.currentLevel / 10;
		onesDigit = LevelScreen2.currentLevel % 10;
		level = GemBoardScreen.levelId;
		failCounts[level - 1]++;
		// after three failures on a level, offer to skip it
		for (int i = 0; i < failCounts.length; i++) {
			if (3 == failCounts[i]) {
				GameCanvas.showConfirm(
						"Bạn đã thất bại 3 lần liên tiếp, Bạn có muốn qua màn này với giá 00.VND không?",
						new QmStartAction(this));
				// The count is reset so the next offer needs three new failures; the return means
				// only the first level found at three is handled per call.
				failCounts[i] = 0;
				return;
			}
		}
	}
}
