package com.weldebex.tetriss;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tencent.exmobwin.MobWINManager;
import com.tencent.exmobwin.plugin.Helper;
import com.weldebex.common.util.Logger;
import com.weldebex.common.util.ScreenRatio;
import com.weldebex.tetriss.piece.BrickRegion;
import com.weldebex.tetriss.piece.ControlPanel;
import com.weldebex.tetriss.piece.DoubleButton;
import com.weldebex.tetriss.piece.GameOverPanel;
import com.weldebex.tetriss.piece.MenuPanel;
import com.weldebex.tetriss.piece.ScoreDisplay;
import com.weldebex.tetriss.piece.ScoreDisplay2;
import com.weldebex.tetriss.piece.SwitchableSprite;
import com.weldebex.tetriss.piece.Top10Shape;
import com.weldebex.tetriss.settings.ControlMode;
import com.weldebex.tetriss.settings.GameSettings;
import com.weldebex.tetriss.texture.TextureFactory;
import com.weldebex.tetriss.view.FadeSprite;

import java.io.File;

/**
 * 游戏主Activity：创建引擎、场景与游戏对象，并把它们连接起来
 * (the game's activity: creates the engine, the scenes and the game objects and joins them)
 */
public class GameActivity extends Activity implements GameEventListener, a.a.a.d.c.b
{
	// screen state: 1 title, 2 level select, 3 countdown and level card, 4 playing, 5 paused (pause menu),
	// 6 title with the continue window, 7 a window (settings, options, top ten, help), 8 game-over animation,
	// 10 game-over panel, 11 new-record dialog
	int state;
	// level, score and goal (rows still to clear on this level)
	int level = 1;
	int score;
	private int goal;
	// level the game started at (restart and retry start it again) and rows cleared in this game
	private int firstLevel = 1;
	private int clearedRows;
	// countdown 3, 2, 1 before a level
	int startCountdown;
	// pieces made by the shape pool
	int piecesMade;

	// engine, its render view and the scenes
	a.a.a.c.a_2 engine;
	a.a.a.f.f.RenderView renderView;
	a.a.a.d.c.a_2 titleScene;
	a.a.a.d.c.a_2 levelScene;
	a.a.a.d.c.a_2 gameScene;
	a.a.a.d.c.a_2 windowScene;
	// scene and state a window goes back to
	private a.a.a.d.c.a_2 returnScene;
	private int returnState;
	private boolean closePending;

	// layout: camera 720x1200 (SCREEN_1667) or 640x960 (SCREEN_15); the board's top left corner and the side of a cell
	public ScreenRatio screenSize;
	public int boardLeft;
	public int boardTop;
	public int cellSize;
	public float cameraWidth;
	public int cameraHeight;
	float forecastEnterX;
	// design units (720x1200) to camera units, and raw touch pixels per camera unit
	private float rateX;
	private float rateY;
	private float touchScaleX;
	private float touchScaleY;

	// the game objects
	GameSettings settings;
	BrickRegion gameBoard;
	ControlLogic sceneController;
	private ShapePool shapePool;
	private ScoreBoard scoreBoard;
	private Helper helper;
	private ScoreDisplay2 hud;

	// textures and fonts
	private a.a.a.f.c.a_2 atlas;
	a.a.a.f.c.c.e cubeTiles;
	a.a.a.f.c.c.e cubeAnimation;
	private a.a.a.f.c.c.e yellowDigits;
	private a.a.a.f.b.a_2 font;
	private a.a.a.f.b.a_2 grayFont;
	private a.a.a.f.c.c_2 fontTexture;

	// sounds and music
	a.a.a.a.Sound rotateSound;
	a.a.a.a.Sound shapeSelectSound;
	a.a.a.a.Sound startSound;
	a.a.a.a.Sound countdownSound;
	a.a.a.a.Sound holdSound;
	a.a.a.a.Sound clickSound;
	a.a.a.a.Sound dropSound;
	a.a.a.a.Sound lockSound;
	a.a.a.a.Sound moveSound;
	a.a.a.a.Sound gameOverSound;
	private a.a.a.a.Sound delete12Sound;
	private a.a.a.a.Sound delete34Sound;
	private a.a.a.a.Music music;
	private boolean resumed;

	// title: play gesture, play select, settings, top ten, options; the continue window; the ad buttons
	a.a.a.d.e.g gestureButton;
	a.a.a.d.e.g selectButton;
	a.a.a.d.e.g settingsButton;
	a.a.a.d.e.g topTenButton;
	a.a.a.d.e.g optionsButton;
	ControlPanel continueWindow;
	private DoubleButton adPanel;
	// pressed title buttons, in the order above, then continue, new game and the two ad buttons
	boolean gesturePressed;
	boolean selectPressed;
	boolean settingsPressed;
	boolean topTenPressed;
	boolean optionsPressed;
	boolean continuePressed;
	boolean newGamePressed;
	boolean showAdsPressed;
	boolean hideAdsPressed;
	// the ad banner's place (shown outside play), and whether it is wanted
	View adView;
	boolean adsShown;

	// level select
	a.a.a.d.e.g levelTile1;
	a.a.a.d.e.g levelTile2;
	a.a.a.d.e.g levelTile3;
	a.a.a.d.e.g levelTile4;
	a.a.a.d.e.g levelTile5;
	a.a.a.d.e.g levelTile6;
	a.a.a.d.e.g levelTile7;
	a.a.a.d.e.g levelTile8;
	a.a.a.d.e.g levelTile9;
	a.a.a.d.e.g levelTile10;
	a.a.a.d.e.g levelTile11;
	a.a.a.d.e.g levelTile12;
	a.a.a.d.e.g levelTile13;
	a.a.a.d.e.g levelTile14;
	a.a.a.d.e.g levelTile15;
	private a.a.a.d.e.g[] levelTiles;
	a.a.a.d.e.g levelPlayTile;

	// game scene: pause button, countdown, level card, combo badges, overlay and panels
	a.a.a.d.e.g pauseButton;
	a.a.a.d.e.f countdownOne;
	a.a.a.d.e.f countdownTwo;
	a.a.a.d.e.f countdownThree;
	a.a.a.d.d.a.h countdownMove;
	a.a.a.d.e.f levelPanel;
	private a.a.a.d.d.a.h levelPanelEffect;
	a.a.a.d.e.f comboBadge2;
	a.a.a.d.e.f comboBadge3;
	a.a.a.d.e.f comboBadge4;
	a.a.a.d.e.f comboBadge5;
	private a.a.a.d.d.a.h comboEffect;
	private final a.a.a.d.d.a.g comboEnd = new RefreshAllListener(this);
	a.a.a.d.e.f grayShaderOverlay;
	MenuPanel pauseMenu;
	GameOverPanel gameOverPanel;
	Top10Shape dialogPanel;

	// window scene: settings (sound, music), options (forecast, ghost), top ten, help
	private a.a.a.d.e.f settingsWindow;
	private a.a.a.d.e.f optionsWindow;
	private SwitchableSprite soundSwitch;
	private SwitchableSprite musicSwitch;
	private SwitchableSprite forecastSwitch;
	private SwitchableSprite ghostSwitch;
	private a.a.a.d.e.f helpScreen;
	RankingPanel rankingPanel;

	// tasks
	final Scheduler scheduler = new Scheduler();
	final UiEventHandler uiEventHandler = new UiEventHandler();
	private final Runnable playTimer = new PhysicsStepTask(this);
	private final Runnable adBannerUpdate = new UiThreadRunnable(this);
	private final Runnable showForecastTask = new SetFlagTrueTask(this);
	private final Runnable hideForecastTask = new ResetFlagTask(this);
	private final Runnable hideGhostTask = new SetFlagFalseTask(this);

	// 1 s after the game-over animation: the new-record dialog for a top-ten score, else the game-over panel
	final Runnable gameOverTask = new Runnable()
	{
		@Override
		public void run()
		{
			// A score that reaches the top ten goes to the name dialog first; its OK (closeDialog)
			// then shows the panel.
			if (scoreBoard.isHighScore(score))
			{
				dialogPanel.show();
				state = 11;
			}
			else
			{
				showGameOverPanel();
			}
		}
	};

	// on the UI thread once the screenshot file exists (FileWaiter): the share intent
	final Runnable shareTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Name, score and level are read when the task runs, after the name dialog may have
			// changed them.
			Helper.shareFile(GameActivity.this, getString(R.string.share_subject), Helper.formatString(getResources(),
					R.string.share_text, dialogPanel.getName(), String.valueOf(score), String.valueOf(level)), Helper.getScreenShotPath());
		}
	};

	// on the UI thread: the name for the new-record dialog, typed into an Android text box
	private final Runnable nameDialogTask = new Runnable()
	{
		@Override
		public void run()
		{
			final EditText input = new EditText(GameActivity.this);
			input.setHint(R.string.name_hint);
			new AlertDialog.Builder(GameActivity.this).setTitle(R.string.name_title).setView(input)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// An empty or spaces-only name leaves the name as it was, and cancel
							// changes nothing.
							final String name = input.getText().toString().trim();
							if (name.length() > 0)
							{
								// The name goes back to the panel through the engine's update
								// step, not the UI thread.
								postRunnable(new Runnable()
								{
									@Override
									public void run()
									{
										dialogPanel.setName(name);
									}
								});
							}
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.log("GameActivity", "onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// count the launch, start the ad SDK (banner)
		helper = new Helper(this);
		helper.incrementLaunchCount();
		MobWINManager.init(this, 1);
		settings = new GameSettings(this);
		scoreBoard = ScoreBoard.getInstance(getFilesPath());

		// layout by the screen's ratio
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Long side over short side, so the result is the same in either orientation; 1920x1080
		// gives 1.778 and 960x640 gives 1.5.
		final float ratio = (float) Math.max(dm.widthPixels, dm.heightPixels) / Math.min(dm.widthPixels, dm.heightPixels);
		// 1.58 falls between 1.5 and 1.667, so 800x480 (1.667) takes the tall layout.
		if (ratio > 1.58F)
		{
			screenSize = ScreenRatio.SCREEN_1667;
			cameraWidth = 720.0F;
			cameraHeight = 1200;
			cellSize = 48;
			boardLeft = 120;
			boardTop = 200;
		}
		else
		{
			screenSize = ScreenRatio.SCREEN_15;
			cameraWidth = 640.0F;
			cameraHeight = 960;
			cellSize = 42;
			boardLeft = 110;
			boardTop = 100;
		}
		// The camera's right edge, just off screen, is where the forecast enters from.
		forecastEnterX = cameraWidth;
		// Design-to-camera factors: 1.0 for both on the tall layout; 640/720 = 0.889 and 960/1200
		// = 0.8 on the short one.
		rateX = cameraWidth / 720.0F;
		rateY = cameraHeight / 1200.0F;
		// Raw pixels per camera unit; a 1080-pixel-wide screen on a 720 camera gives 1.5.
		touchScaleX = dm.widthPixels / cameraWidth;
		touchScaleY = dm.heightPixels / (float) cameraHeight;

		// engine and render view; the ad banner's place at the bottom
		engine = new a.a.a.c.a_2(new a.a.a.c.a.a_2(cameraWidth, cameraHeight));
		engine.setSurfaceSize(dm.widthPixels, dm.heightPixels);
		renderView = new a.a.a.f.f.RenderView(this, engine);
		setContentView(renderView);
		adView = new FrameLayout(this);
		adView.setVisibility(View.GONE);
		// The banner strip is 50 dp high, so a density of 2.0 makes it 100 px.
		addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (50 * dm.density), Gravity.BOTTOM));

		// Resources come first because every scene builder takes its regions from the atlas and
		// its sounds from these fields.
		loadResources();
		createGameScene();
		createTitleScene();
		createLevelScene();
		createWindowScene();
		// Every region and tile set must be added before the atlas is built and loaded, so all
		// four scenes are created before this.
		atlas.build();
		engine.loadTexture(atlas);
		showTitle();

		// The rating prompt is an Android dialog over the title, which is already set as the
		// scene.
		if (helper.shouldPromptRating(this))
		{
			showRatingDialog();
		}
	}

	@Override
	protected void onResume()
	{
		// resumed is set before syncMusic, so music can start again only if the state is still 4.
		super.onResume();
		renderView.onResume();
		resumed = true;
		uiEventHandler.syncMusic();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		renderView.onPause();
		// resumed is cleared and a running game is paused before syncMusic, so the music stops
		// while the activity is in the background.
		resumed = false;
		if (state == 4)
		{
			pauseGame(true);
		}
		uiEventHandler.syncMusic();
	}

	@Override
	protected void onDestroy()
	{
		// The game objects are released before super.onDestroy(); the ad SDK is shut down last.
		sceneController.release();
		gameBoard.release();
		shapePool.clearPools();
		scoreBoard.clearInstance();
		music.release();
		a.a.a.a.Sound.releaseAll();
		MobWINManager.destroy();
		super.onDestroy();
	}

	// the menu key opens the options during a game (the game pauses)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a running or paused game handles the menu key; true consumes it, and any other
		// state passes the key to Activity.
		if (keyCode == KeyEvent.KEYCODE_MENU && (state == 4 || state == 5))
		{
			// State changes go through the engine's update step, not the key-event thread.
			postRunnable(new Runnable()
			{
				@Override
				public void run()
				{
					if (state == 4)
					{
						// The pause comes before the window opens, so openWindow records state 5
						// and closing the options leaves the game paused.
						pauseGame(true);
					}
					showOptionsWindow(true);
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadResources()
	{
		atlas = new a.a.a.f.c.a_2(1024, 1024);
		cubeTiles = tiles("cubes", 6);
		cubeAnimation = tiles("cube_candidate", 2);
		yellowDigits = tiles("digits_yellow", 10);
		fontTexture = new a.a.a.f.c.c_2(256, 256);
		final a.a.a.f.c.c_2 grayFontTexture = new a.a.a.f.c.c_2(256, 256);
		engine.loadTexture(fontTexture);
		engine.loadTexture(grayFontTexture);
		// The font size is 36 design units scaled to the camera, 28.8 on the 960-high camera.
		grayFont = Helper.createBoldFont(grayFontTexture, 36.0F * rateY, true, Color.GRAY);
		engine.loadFont(grayFont);

		rotateSound = sound("rotate");
		shapeSelectSound = sound("shape_select");
		startSound = sound("start");
		countdownSound = sound("countdown");
		holdSound = sound("hold");
		clickSound = sound("click");
		dropSound = sound("drop");
		lockSound = sound("lock");
		moveSound = sound("move");
		gameOverSound = sound("game_over");
		delete12Sound = sound("delete12");
		delete34Sound = sound("delete34");
		music = a.a.a.a.Music.create(this, "sfx/music.wav");
	}

	// the board, pieces, ControlLogic, HUD, pause button, countdown, level card, combo badges and panels
	private void createGameScene()
	{
		gameScene = new FadeSprite(1);
		hud = new ScoreDisplay2(this, 0.0F, 0.0F, cameraWidth, cameraHeight, region("hud"));
		if (screenSize == ScreenRatio.SCREEN_1667)
		{
			hud.initLayout();
		}
		else
		{
			hud.initAltLayout(cameraWidth, cameraHeight);
		}
		gameScene.attach(hud);

		// The saved board is loaded before it is drawn into the scene, so a pending game shows its
		// bricks.
		gameBoard = new BrickRegion(this, boardLeft, boardTop, tiles("block", 8), tiles("row_streak", 3), tiles("cells", 6),
				tiles("bound", 6), tiles("line1", 5), tiles("line2", 5), tiles("line3", 5), tiles("line4", 5));
		gameBoard.loadState();
		gameBoard.setListener(new GameOverAnimationListener(this));
		gameBoard.renderAll(gameScene);
		shapePool = new ShapePool(this);
		sceneController = new ControlLogic(this, engine, settings, gameScene, gameBoard, shapePool, this);
		if (screenSize == ScreenRatio.SCREEN_1667)
		{
			sceneController.setupTallLayout();
		}
		else
		{
			sceneController.setupCompactLayout();
		}

		pauseButton = button("btn_pause", 2, 630.0F, 40.0F, 72.0F, 72.0F, gameScene);
		countdownThree = sprite("count3", 285.0F, 450.0F, 150.0F, 200.0F, gameScene);
		countdownTwo = sprite("count2", 285.0F, 450.0F, 150.0F, 200.0F, gameScene);
		countdownOne = sprite("count1", 285.0F, 450.0F, 150.0F, 200.0F, gameScene);
		// the countdown digits drop in; at the end of each, LevelChangeListener counts on
		countdownMove = new a.a.a.d.d.a.h(1.0F, 285.0F * rateX, 285.0F * rateX, 390.0F * rateY, 450.0F * rateY, new LevelChangeListener(this), null);
		levelPanel = sprite("level_card", 160.0F, 450.0F, 400.0F, 200.0F, gameScene);
		levelPanelEffect = new a.a.a.d.d.a.h(1.0F, 160.0F * rateX, 160.0F * rateX, 510.0F * rateY, 450.0F * rateY, new LayoutListener(this), null);
		comboBadge2 = sprite("combo2", 210.0F, 300.0F, 300.0F, 120.0F, gameScene);
		comboBadge3 = sprite("combo3", 210.0F, 300.0F, 300.0F, 120.0F, gameScene);
		comboBadge4 = sprite("combo4", 210.0F, 300.0F, 300.0F, 120.0F, gameScene);
		comboBadge5 = sprite("combo5", 210.0F, 300.0F, 300.0F, 120.0F, gameScene);
		comboEffect = new a.a.a.d.d.a.h(0.8F, 210.0F * rateX, 210.0F * rateX, 340.0F * rateY, 300.0F * rateY, comboEnd, null);
		// The overlay covers the whole 10x20 board: 480x960 with 48-unit cells, 420x840 with
		// 42-unit cells.
		grayShaderOverlay = new a.a.a.d.e.f(boardLeft, boardTop, 10 * cellSize, 20 * cellSize, region("gray"));
		gameScene.attach(grayShaderOverlay);

		final a.a.a.f.c.c.e scoreDigits = tiles("digits_large", 10);
		final a.a.a.f.c.c.e mediumDigits = tiles("digits_medium", 10);
		final a.a.a.f.c.c.e levelDigits = tiles("digits_small", 10);
		pauseMenu = new MenuPanel(72.0F * rateX, 250.0F * rateY, 576.0F * rateX, 640.0F * rateY, region("pause_menu"),
				tiles("btn_resume", 2), tiles("btn_restart", 2), tiles("btn_help", 2), tiles("btn_quit", 2));
		pauseMenu.layout(rateX, rateY);
		gameOverPanel = new GameOverPanel(72.0F * rateX, 200.0F * rateY, 576.0F * rateX, 720.0F * rateY, region("game_over"),
				scoreDigits, mediumDigits, levelDigits, tiles("btn_leave", 2), tiles("btn_retry", 2));
		gameOverPanel.applyScale(rateX, rateY);
		dialogPanel = new Top10Shape(72.0F * rateX, 200.0F * rateY, 576.0F * rateX, 760.0F * rateY, region("record"),
				scoreDigits, mediumDigits, levelDigits, region("name_box"), tiles("btn_share", 2), tiles("btn_ok", 2), this);
		dialogPanel.scaleLayout(rateX, rateY);
		gameScene.attach(pauseMenu);
		gameScene.attach(gameOverPanel);
		gameScene.attach(dialogPanel);

		countdownThree.g_();
		countdownTwo.g_();
		countdownOne.g_();
		levelPanel.g_();
		grayShaderOverlay.g_();
		pauseMenu.g_();
		gameOverPanel.g_();
		dialogPanel.g_();
		comboEnd.a();
	}

	private void createTitleScene()
	{
		titleScene = new FadeSprite(1);
		sprite("title", 0.0F, 0.0F, 720.0F, 1200.0F, titleScene);
		gestureButton = button("btn_gesture", 2, 160.0F, 400.0F, 400.0F, 110.0F, titleScene);
		selectButton = button("btn_select", 2, 160.0F, 550.0F, 400.0F, 110.0F, titleScene);
		settingsButton = button("btn_settings", 2, 110.0F, 720.0F, 140.0F, 140.0F, titleScene);
		topTenButton = button("btn_menu", 2, 290.0F, 720.0F, 140.0F, 140.0F, titleScene);
		optionsButton = button("btn_options", 2, 470.0F, 720.0F, 140.0F, 140.0F, titleScene);
		adPanel = new DoubleButton(72.0F * rateX, 880.0F * rateY, 576.0F * rateX, 320.0F * rateY, region("ad_panel"),
				tiles("btn_ads", 1), tiles("btn_ads_close", 1));
		adPanel.createButtons(rateX, rateY);
		titleScene.attach(adPanel);
		continueWindow = new ControlPanel(72.0F * rateX, 400.0F * rateY, 576.0F * rateX, 390.0F * rateY, region("continue_window"),
				tiles("btn_continue", 2), tiles("btn_new_game", 2));
		continueWindow.layout(rateX, rateY);
		titleScene.attach(continueWindow);
		continueWindow.g_();
		titleScene.a(new MainSceneTouchListener(this));
	}

	private void createLevelScene()
	{
		levelScene = new FadeSprite(1);
		sprite("level_select", 0.0F, 0.0F, 720.0F, 1200.0F, levelScene);
		levelTile1 = levelTile(1);
		levelTile2 = levelTile(2);
		levelTile3 = levelTile(3);
		levelTile4 = levelTile(4);
		levelTile5 = levelTile(5);
		levelTile6 = levelTile(6);
		levelTile7 = levelTile(7);
		levelTile8 = levelTile(8);
		levelTile9 = levelTile(9);
		levelTile10 = levelTile(10);
		levelTile11 = levelTile(11);
		levelTile12 = levelTile(12);
		levelTile13 = levelTile(13);
		levelTile14 = levelTile(14);
		levelTile15 = levelTile(15);
		levelTiles = new a.a.a.d.e.g[] {levelTile1, levelTile2, levelTile3, levelTile4, levelTile5, levelTile6, levelTile7,
				levelTile8, levelTile9, levelTile10, levelTile11, levelTile12, levelTile13, levelTile14, levelTile15};
		levelPlayTile = button("btn_play", 2, 160.0F, 980.0F, 400.0F, 120.0F, levelScene);
		levelScene.a(new MenuTouchListener(this));
	}

	// level tiles in 5 rows of 3
	private a.a.a.d.e.g levelTile(int n)
	{
		// Column (n-1)%3 and row (n-1)/3; tile 5 is at column 1, row 1, which is x 280 and y 350.
		return button("level" + n, 2, 60.0F + (n - 1) % 3 * 220.0F, 200.0F + (n - 1) / 3 * 150.0F, 160.0F, 120.0F, levelScene);
	}

	private void createWindowScene()
	{
		windowScene = new FadeSprite(1);
		settingsWindow = sprite("settings_window", 72.0F, 300.0F, 576.0F, 500.0F, windowScene);
		optionsWindow = sprite("options_window", 72.0F, 300.0F, 576.0F, 500.0F, windowScene);
		soundSwitch = toggle("switch_sound", 420.0F);
		musicSwitch = toggle("switch_music", 580.0F);
		forecastSwitch = toggle("switch_forecast", 420.0F);
		ghostSwitch = toggle("switch_ghost", 580.0F);
		helpScreen = sprite("help", 0.0F, 0.0F, 720.0F, 1200.0F, windowScene);
		rankingPanel = new RankingPanel();
		windowScene.a(this);
	}

	private SwitchableSprite toggle(String name, float y)
	{
		final SwitchableSprite sprite = new SwitchableSprite(400.0F * rateX, y * rateY, 160.0F * rateX, 80.0F * rateY, tiles(name, 2));
		windowScene.attach(sprite);
		return sprite;
	}

	// a one-tile region with its stencil (the placeholder art is its own stencil)
	private a.a.a.f.c.c.a_2 region(String name)
	{
		return TextureFactory.createTexture(atlas, this, "gfx/" + name + ".png", "gfx/" + name + ".png");
	}

	private a.a.a.f.c.c.e tiles(String name, int count)
	{
		return TextureFactory.createSprite(atlas, this, "gfx/" + name + ".png", count, 1);
	}

	// a sprite at design coordinates (720x1200), added to the scene
	private a.a.a.d.e.f sprite(String name, float x, float y, float width, float height, a.a.a.d.c.a_2 scene)
	{
		final a.a.a.d.e.f sprite = new a.a.a.d.e.f(x * rateX, y * rateY, width * rateX, height * rateY, region(name));
		scene.attach(sprite);
		return sprite;
	}

	// a button (normal and pressed tile) at design coordinates, added to the scene
	private a.a.a.d.e.g button(String name, int count, float x, float y, float width, float height, a.a.a.d.c.a_2 scene)
	{
		final a.a.a.d.e.g sprite = new a.a.a.d.e.g(x * rateX, y * rateY, width * rateX, height * rateY, tiles(name, count));
		scene.attach(sprite);
		return sprite;
	}

	private a.a.a.a.Sound sound(String name)
	{
		return a.a.a.a.Sound.create(this, "sfx/" + name + ".wav");
	}

	private void showRatingDialog()
	{
		new AlertDialog.Builder(this).setTitle(R.string.rate_title).setMessage(R.string.rate_message)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						helper.markRated();
						Helper.openMarket(GameActivity.this, getPackageName());
					}
				}).setNegativeButton(R.string.rate_later, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						helper.incrementDelayCount();
					}
				}).show();
	}

	// ---------------------------------------------------------------- title

	final void showTitle()
	{
		engine.setScene(titleScene);
		state = 1;
		continueWindow.g_();
		uiEventHandler.syncMusic();
	}

	// hit test of the title buttons (the continue window's two in state 6); marks the one pressed
	final void findPressedButton(float x, float y)
	{
		// Only the first button hit counts, tested in the order below; the ad buttons get no
		// pressed tile.
		boolean hit = true;
		// When the continue window is open, only its two buttons react.
		if (state == 6)
		{
			if (continueWindow.touchTop(x, y))
			{
				continuePressed = true;
			}
			else if (continueWindow.touchBottom(x, y))
			{
				newGamePressed = true;
			}
			else
			{
				hit = false;
			}
		}
		else if (gestureButton.a(x, y))
		{
			gesturePressed = true;
			gestureButton.a(1);
		}
		else if (selectButton.a(x, y))
		{
			selectPressed = true;
			selectButton.a(1);
		}
		else if (settingsButton.a(x, y))
		{
			settingsPressed = true;
			settingsButton.a(1);
		}
		else if (topTenButton.a(x, y))
		{
			topTenPressed = true;
			topTenButton.a(1);
		}
		else if (optionsButton.a(x, y))
		{
			optionsPressed = true;
			optionsButton.a(1);
		}
		else if (adPanel.isLeftButtonTouched(x, y))
		{
			showAdsPressed = true;
		}
		else if (adPanel.isRightButtonTouched(x, y))
		{
			hideAdsPressed = true;
		}
		else
		{
			hit = false;
		}
		// The click plays only for a hit and only when sound is playing.
		if (hit && settings.isSoundPlaying())
		{
			clickSound.play();
		}
	}

	final void setGesturePressed(boolean pressed)
	{
		gesturePressed = pressed;
	}

	final void setSelectPressed(boolean pressed)
	{
		selectPressed = pressed;
	}

	final void setSettingsPressed(boolean pressed)
	{
		settingsPressed = pressed;
	}

	final void setTopTenPressed(boolean pressed)
	{
		topTenPressed = pressed;
	}

	final void setOptionsPressed(boolean pressed)
	{
		optionsPressed = pressed;
	}

	final void setContinuePressed(boolean pressed)
	{
		continuePressed = pressed;
	}

	final void setNewGamePressed(boolean pressed)
	{
		newGamePressed = pressed;
	}

	final void setShowAdsPressed(boolean pressed)
	{
		showAdsPressed = pressed;
	}

	final void setHideAdsPressed(boolean pressed)
	{
		hideAdsPressed = pressed;
	}

	// continue window: continue the saved game or start a new one
	final void continueOrNewGame()
	{
		// Only shows the window; findPressedButton checks its buttons while the state is 6.
		continueWindow.show();
	}

	// closes the continue window
	final void closeContinueWindow()
	{
		continueWindow.reset();
		continueWindow.g_();
		state = 1;
	}

	// the ad buttons: show the ad banner, or hide it and go back to the plain title
	final void showAds()
	{
		adsShown = true;
		// The banner update runs right away, with no delay.
		adBannerUpdate.run();
	}

	final void hideAdAndReturn()
	{
		adsShown = false;
		adBannerUpdate.run();
		showTitle();
	}

	// ---------------------------------------------------------------- level select and countdown

	final void showLevelSelect()
	{
		engine.setScene(levelScene);
		state = 2;
		unselectLevelTiles();
		// Levels above 15 select the last tile; level must be at least 1, or the index becomes -1
		// and throws.
		levelTiles[Math.min(level, levelTiles.length) - 1].a(1);
	}

	// all level tiles unselected
	final void unselectLevelTiles()
	{
		for (int i = 0; i < levelTiles.length; i++)
		{
			levelTiles[i].a(0);
		}
	}

	// starts a level with the given score, level and goal: the board is reset (a continued game keeps the saved
	// board and uses the save up), then the countdown runs and the level card starts the play
	final void startLevel(int score, int level, int goal, ControlMode mode)
	{
		Logger.log("GameActivity", "startLevel(" + score + ", " + level + ", " + goal + ", " + mode + ")");
		this.score = score;
		this.level = level;
		this.goal = goal;
		// resetScores later goes back to this level.
		this.firstLevel = level;
		this.clearedRows = 0;
		settings.setControlMode(mode);
		// A pending game keeps the board restored from its save, and the file is deleted;
		// otherwise the board is emptied.
		if (gameBoard.hasPendingGame())
		{
			gameBoard.setPlaying(false);
			gameBoard.deleteSaveFile();
		}
		else
		{
			gameBoard.clearBoard();
		}
		// The banner is turned off before its update runs, so it is hidden for play.
		adsShown = false;
		adBannerUpdate.run();

		engine.setScene(gameScene);
		state = 3;
		grayShaderOverlay.g_();
		pauseMenu.g_();
		gameOverPanel.g_();
		dialogPanel.g_();
		levelPanel.g_();
		// The pause button goes back to its normal tile, which may still show as pressed from the
		// last game.
		pauseButton.a(0);
		sceneController.resetGame();

		startCountdown = 3;
		// a finished modifier leaves its sprite: each digit gets it again for this countdown
		countdownMove.c();
		countdownThree.startMove(countdownMove);
		countdownTwo.startMove(countdownMove);
		countdownOne.startMove(countdownMove);
		countdownThree.show();
		if (settings.isSoundPlaying())
		{
			countdownSound.play();
		}
		// The play timer runs during the countdown, so music follows the state once it reaches 4.
		startPlayTimer();
		// the first game ever shows the help first
		if (settings.isFirstPlayTouch())
		{
			showHelp(true);
		}
	}

	// after the countdown: the level card, then LayoutListener starts the play
	final void prepareNewLevel()
	{
		levelPanelEffect.c();
		levelPanel.startMove(levelPanelEffect);
		levelPanel.show();
		// The state becomes 4 here, so the music sync starts the music on its next tick.
		sceneController.setStarted(true);
		state = 4;
	}

	// restart and retry: the same game from its start
	final void startGame()
	{
		// Passes the current score, level and goal as they are.
		startLevel(score, level, goal, settings.getControlMode());
	}

	// the play timer: PhysicsStepTask keeps the music in step with the game every 0.1 s
	final void startPlayTimer()
	{
		playTimer.run();
	}

	final void resetScores()
	{
		score = 0;
		level = firstLevel;
		// Each level asks for ten rows per level number: level 3 needs 30.
		goal = level * 10;
		clearedRows = 0;
	}

	final void resetHud()
	{
		hud.setLevel(level);
		hud.setScore(score);
		hud.setGoal(goal);
	}

	final int getLevel()
	{
		return level;
	}

	final int getScore()
	{
		return score;
	}

	final int getLines()
	{
		return goal;
	}

	// ---------------------------------------------------------------- play

	// scoring: 100 points a row; the goal counts the rows still to clear, reaching it raises the level
	@Override
	public final void onLinesCleared(int rows, int combo)
	{
		// clearedRows counts every row of the game, while goal starts over on each level.
		clearedRows += rows;
		score += 100 * rows;
		goal -= rows;
		// Extra rows are lost: a goal of 2 cleared with 4 rows moves level 1 to level 2 with a
		// goal of 20, not 18.
		if (goal <= 0)
		{
			level++;
			goal = level * 10;
			sceneController.speedUp();
		}
		resetHud();
	}

	// rows score in onLinesCleared; a locked piece scores nothing
	@Override
	public final void onShapeLocked()
	{
	}

	// combo badge x2 .. x5 (RefreshAllListener hides it)
	final void showCombo(int combo)
	{
		// A single clear shows no badge, and every combo of 5 or more shows the x5 badge.
		if (combo < 2)
		{
			return;
		}
		// The previous badge is ended before the shared effect is prepared again, as countdownMove
		// is.
		comboEnd.a();
		comboEffect.c();
		final a.a.a.d.e.f badge = combo == 2 ? comboBadge2 : combo == 3 ? comboBadge3 : combo == 4 ? comboBadge4 : comboBadge5;
		badge.startMove(comboEffect);
		badge.show();
	}

	// runs on the engine's update step
	final void postRunnable(Runnable runnable)
	{
		engine.runOnUpdateThread(runnable);
	}

	final void postDelayed(float seconds, Runnable runnable)
	{
		scheduler.schedule(seconds, runnable);
	}

	// after the delay, the ad banner shows unless a game is being played (UiThreadRunnable)
	final void postAfterDelay(float seconds)
	{
		// The flag is set at once; only the banner update waits for the delay.
		adsShown = true;
		scheduler.schedule(seconds, adBannerUpdate);
	}

	// ---------------------------------------------------------------- pause

	final void pauseGame(boolean showMenu)
	{
		state = 5;
		if (showMenu)
		{
			pauseMenu.show();
		}
		uiEventHandler.syncMusic();
	}

	final void resumeGame()
	{
		state = 4;
		uiEventHandler.syncMusic();
	}

	final void hidePauseMenu()
	{
		pauseMenu.g_();
	}

	// ---------------------------------------------------------------- game over and records

	// the board is full: the falling bricks run (BrickRegion), then GameOverAnimationListener
	final void showGameOver()
	{
		// The music stops here because the state is no longer 4.
		state = 8;
		uiEventHandler.syncMusic();
	}

	// after the falling bricks: the numbers for the record dialog
	final void handleGameOverCallback()
	{
		// This runs for every game over, so the dialog has its numbers whether or not the score
		// reaches the top ten.
		Logger.log("GameActivity", "game over, score: " + score + ", level: " + level + ", rows: " + clearedRows);
		dialogPanel.setScore(score);
		dialogPanel.setLines(clearedRows);
		dialogPanel.setLevel(level);
	}

	private void showGameOverPanel()
	{
		gameOverPanel.setScore(score);
		gameOverPanel.setHighScore(scoreBoard.getTopScore());
		gameOverPanel.setLevel(level);
		gameOverPanel.show();
		state = 10;
	}

	final void hideGameOverPanel()
	{
		gameOverPanel.g_();
	}

	// the record dialog's OK: the score goes into the top ten with the name, then the game-over panel
	final void closeDialog()
	{
		// The score is written and saved before the panel reads getTopScore, so the panel can show
		// the new score as the best.
		scoreBoard.insertScore(dialogPanel.getName(), score);
		scoreBoard.saveScores();
		dialogPanel.g_();
		showGameOverPanel();
	}

	// the record dialog's name box: the name entry; the title's menu button: the top ten
	final void openMenu()
	{
		// In state 11 the name entry uses an Android view, so it has to be built on the UI thread.
		if (state == 11)
		{
			runOnUiThread(nameDialogTask);
			return;
		}
		openWindow();
		rankingPanel.fillRows();
		rankingPanel.show();
	}

	// the share picture is saved as the screenshot file; FileWaiter then runs shareTask (share intent)
	final void sharePicture(Bitmap picture)
	{
		final String path = Helper.getScreenShotPath();
		// With no path nothing is saved, but FileWaiter still runs.
		if (path != null)
		{
			Helper.saveJpeg(picture, 0, path);
		}
		new FileWaiter(this).run();
	}

	// ---------------------------------------------------------------- windows

	// opens the window scene over the current screen
	private void openWindow()
	{
		// If a window opens from another window, the screen saved earlier is kept; otherwise the
		// window scene would become its own way back.
		if (state != 7)
		{
			returnScene = engine.getScene();
			returnState = state;
		}
		settingsWindow.g_();
		optionsWindow.g_();
		soundSwitch.g_();
		musicSwitch.g_();
		forecastSwitch.g_();
		ghostSwitch.g_();
		helpScreen.g_();
		rankingPanel.hide();
		// A close left pending by the last window must not close this one.
		closePending = false;
		engine.setScene(windowScene);
		state = 7;
	}

	private void closeWindow()
	{
		engine.setScene(returnScene);
		state = returnState;
	}

	final void showSettingsWindow(boolean show)
	{
		if (!show)
		{
			closeWindow();
			return;
		}
		openWindow();
		soundSwitch.setFlag(settings.isSoundEnabled());
		musicSwitch.setFlag(settings.isMusicEnabled());
		settingsWindow.show();
		soundSwitch.show();
		musicSwitch.show();
	}

	final void showOptionsWindow(boolean show)
	{
		if (!show)
		{
			closeWindow();
			return;
		}
		openWindow();
		forecastSwitch.setFlag(settings.isForecastEnabled());
		ghostSwitch.setFlag(settings.isGhostShown());
		optionsWindow.show();
		forecastSwitch.show();
		ghostSwitch.show();
	}

	final void showHelp(boolean firstPlay)
	{
		if (firstPlay)
		{
			settings.clearFirstPlayTouch();
		}
		openWindow();
		helpScreen.show();
	}

	// touches of the window scene: a press on a switch turns it over, a tap elsewhere closes the window;
	// a forecast or ghost change during a game reaches the pieces through the update step
	@Override
	public final boolean a(a.a.a.e.a.a_2 event)
	{
		final float x = event.b();
		final float y = event.c();
		// Forecast and ghost changes reach the pieces only when the window was opened over the
		// game scene.
		final boolean inGame = returnScene == gameScene;
		// The window closes when the finger lifts, and only after a press that hit no switch.
		if (event.d() == MotionEvent.ACTION_UP)
		{
			if (closePending)
			{
				closePending = false;
				closeWindow();
			}
			return true;
		}
		// Every other event is consumed and does nothing.
		if (event.d() != MotionEvent.ACTION_DOWN)
		{
			return true;
		}
		if (soundSwitch.s() && soundSwitch.a(x, y))
		{
			// The setting is flipped first, and the switch then shows the value read back.
			settings.setSoundEnabled(!settings.isSoundEnabled());
			soundSwitch.setFlag(settings.isSoundEnabled());
		}
		else if (musicSwitch.s() && musicSwitch.a(x, y))
		{
			settings.setMusicEnabled(!settings.isMusicEnabled());
			musicSwitch.setFlag(settings.isMusicEnabled());
		}
		else if (forecastSwitch.s() && forecastSwitch.a(x, y))
		{
			settings.setForecastEnabled(!settings.isForecastEnabled());
			forecastSwitch.setFlag(settings.isForecastEnabled());
			if (inGame)
			{
				// This is posted to the update step, so the pieces change on the engine's thread.
				postRunnable(settings.isForecastEnabled() ? showForecastTask : hideForecastTask);
			}
		}
		else if (ghostSwitch.s() && ghostSwitch.a(x, y))
		{
			settings.setGhostShown(!settings.isGhostShown());
			ghostSwitch.setFlag(settings.isGhostShown());
			// Turning the ghost off during a game hides it at once; turning it on posts no task.
			if (inGame && !settings.isGhostShown())
			{
				postRunnable(hideGhostTask);
			}
		}
		else
		{
			closePending = true;
		}
		// The click plays for a press on a switch as well as for a tap that closes the window.
		if (settings.isSoundPlaying())
		{
			clickSound.play();
		}
		return true;
	}

	// ---------------------------------------------------------------- getters

	final float getTouchCellWidth()
	{
		// One board cell in raw touch pixels: 48 x 1.5 = 72 px on a 1080-wide tall screen.
		return cellSize * touchScaleX;
	}

	final float getTouchCellHeight()
	{
		return cellSize * touchScaleY;
	}

	public final GameSettings getSettings()
	{
		return settings;
	}

	public final String getFilesPath()
	{
		return getFilesDir().getAbsolutePath() + File.separator;
	}

	public final a.a.a.f.c.c.e getCubeTiles()
	{
		return cubeTiles;
	}

	public final a.a.a.f.c.c.e getYellowDigits()
	{
		return yellowDigits;
	}

	public final void initFont()
	{
		// The white font is made only once; later calls reuse it.
		if (font == null)
		{
			font = Helper.createBoldFont(fontTexture, 36.0F * rateY, true, Color.WHITE);
			engine.loadFont(font);
		}
	}

	public final a.a.a.f.b.a_2 getFont()
	{
		return font;
	}

	public final a.a.a.f.b.a_2 getGrayFont()
	{
		return grayFont;
	}

	public final a.a.a.a.Sound getDelete12Sound()
	{
		return delete12Sound;
	}

	public final a.a.a.a.Sound getDelete34Sound()
	{
		return delete34Sound;
	}

	// ---------------------------------------------------------------- helpers

	// delayed tasks: one-shot timers on the game scene that unregister themselves
	final class Scheduler
	{
		final void schedule(float seconds, final Runnable task)
		{
			// The timer is attached to the game scene no matter which scene is showing.
			gameScene.a(new a.a.a.c.b.b.b(seconds, new a.a.a.c.b.b.a_2()
			{
				@Override
				public void a(a.a.a.c.b.b.b timer)
				{
					// The timer removes itself before the task runs, so each task runs only once.
					gameScene.b(timer);
					task.run();
				}
			}));
		}
	}

	// keeps the music in step: it plays while a game is played, the activity is in front and the music setting is
	// on with the ringer normal; PhysicsStepTask runs syncMusic() and posts this handler again every 0.1 s
	final class UiEventHandler implements Runnable
	{
		final void syncMusic()
		{
			// Music plays only while a game is being played, the activity is resumed and the music
			// setting allows it.
			if (state == 4 && resumed && settings.isMusicPlaying())
			{
				// play() is called only when the music is stopped, so it does not start over on
				// each tick.
				if (!music.isPlaying())
				{
					music.play();
				}
			}
			else if (music.isPlaying())
			{
				music.pause();
			}
		}

		@Override
		public final void run()
		{
			playTimer.run();
		}
	}

	// the top ten: ScoreDisplay rows (name, score) on the window scene; shared as a picture
	final class RankingPanel
	{
		/**
		 * This field initializer calls sprite() on windowScene, so RankingPanel can only be built
		 * after windowScene exists.
		 */
		private final a.a.a.d.e.f background = sprite("ranking", 0.0F, 0.0F, 720.0F, 1200.0F, windowScene);
		private final ScoreDisplay[] displays = new ScoreDisplay[10];

		RankingPanel()
		{
			for (int i = 0; i < displays.length; i++)
			{
				displays[i] = new ScoreDisplay(GameActivity.this, 0.0F, (220.0F + 80.0F * i) * rateY);
				displays[i].layout(rateX, rateY);
				windowScene.attach(displays[i]);
			}
		}

		// fills the rows from the score board
		final void fillRows()
		{
			for (int i = 0; i < displays.length; i++)
			{
				// getScores() must hold at least 10 entries; a shorter list makes get(i) throw.
				final ScoreEntry entry = (ScoreEntry) scoreBoard.getScores().get(i);
				displays[i].setLabel(entry.name);
				displays[i].setValue(entry.score);
			}
		}

		// the picture to share: this game's record and the top ten
		final Bitmap drawSharePicture()
		{
			// The bitmap is 480x520; the tenth row's baseline sits at 100 + 40*9 = 460, inside it.
			final Bitmap picture = Bitmap.createBitmap(480, 520, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(picture);
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTextSize(26.0F);
			canvas.drawColor(Color.BLACK);
			paint.setColor(Color.YELLOW);
			canvas.drawText(dialogPanel.getName() + "  " + score + "  (level " + level + ")", 20.0F, 40.0F, paint);
			paint.setColor(Color.WHITE);
			for (int i = 0; i < displays.length; i++)
			{
				final ScoreEntry entry = (ScoreEntry) scoreBoard.getScores().get(i);
				canvas.drawText((i + 1) + ". " + entry.name + "  " + entry.score, 20.0F, 100.0F + 40.0F * i, paint);
			}
			return picture;
		}

		final void show()
		{
			background.show();
			for (int i = 0; i < displays.length; i++)
			{
				displays[i].show();
			}
		}

		final void hide()
		{
			background.g_();
			for (int i = 0; i < displays.length; i++)
			{
				displays[i].g_();
			}
		}
	}
}
