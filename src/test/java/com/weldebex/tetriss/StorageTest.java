/*
 * Checks the storage side under Robolectric's application. It covers the score table file,
 * Helper's byte encryption and number helpers, and the plugin DownloadManager fed hand-built HTTP
 * responses. It also checks GameSettings preferences and how they follow the ringer mode. tearDown
 * calls the plugin manager's destroy after each test.
 */
package com.weldebex.tetriss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.tencent.exmobwin.MobWINManager;
import com.tencent.exmobwin.banner.a_2;
import com.tencent.exmobwin.data.PluginInfo;
import com.tencent.exmobwin.net.HttpTask;
import com.tencent.exmobwin.plugin.DownloadManager;
import com.tencent.exmobwin.plugin.Helper;
import com.tencent.exmobwin.util.FileUtil;
import com.weldebex.tetriss.settings.GameSettings;

import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;

/** ScoreBoard, Helper's TEA, digit count and cell search, DownloadManager's md5 check and resumed download, GameSettings' preferences. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		MobWINManager.destroy();
	}

	private static String table(LinkedList<?> scores)
	{
		StringBuilder b = new StringBuilder();
		for (Object e : scores)
		{
			// Each entry prints as "name score", so the table reads "name score;" for each entry
			// in list order.
			b.append(e).append(';');
		}
		return b.toString();
	}

	@Test
	public void scoreBoardKeepsTheBestTenInOrderAcrossAFile() throws IOException
	{
		String dir = app.getFilesDir().getAbsolutePath() + File.separator;
		FileWriter out = new FileWriter(dir + "score_file");
		// The "junk" line has no score and is dropped. A name with a space keeps all its words.
		out.write("Bob 50\r\nAnn 300\r\njunk\r\nMary Ann 120\r\n");
		out.close();
		// Getting and then clearing the instance drops any cached table, so the next getInstance
		// reads the file just written.
		ScoreBoard.getInstance(dir).clearInstance();
		ScoreBoard board = ScoreBoard.getInstance(dir);
		String rest = "yourname 0;yourname 0;yourname 0;yourname 0;yourname 0;yourname 0;yourname 0;";
		assertEquals("Ann 300;Mary Ann 120;Bob 50;" + rest, table(board.getScores()));
		// The lowest entry is a padding 0, so a score must beat it: 0 does not, 1 does.
		assertFalse(board.isHighScore(0));
		assertTrue(board.isHighScore(1));

		board.insertScore("Dee", 200);
		board.insertScore("Fay", 120);
		assertEquals(10, board.getScores().size());
		assertEquals(300, board.getTopScore());
		String table = table(board.getScores());
		// 200 lands second, and the new 120 goes after the existing 120, so ties keep the earlier
		// entry first. The list stays at ten.
		assertTrue(table, table.startsWith("Ann 300;Dee 200;Mary Ann 120;Fay 120;Bob 50;yourname 0;"));

		board.saveScores();
		board.clearInstance();
		assertEquals(table, table(ScoreBoard.getInstance(dir).getScores()));
		// Cleared again so no later test gets this cached table.
		ScoreBoard.getInstance(dir).clearInstance();
	}

	@Test
	public void teaRoundTripAndDigitCount()
	{
		// Lengths 0, 8 and 16 still grow, so padding is added even to whole 8-byte blocks.
		for (int length = 0; length <= 17; length++)
		{
			byte[] plain = new byte[length];
			for (int i = 0; i < length; i++)
			{
				plain[i] = (byte) (i * 37 - 100);
			}
			byte[] secret = Helper.encryptBytes(plain);
			assertEquals(0, secret.length % 8);
			assertTrue(secret.length > length);
			assertArrayEquals(plain, Helper.decryptBytes(secret));
		}
		byte[] text = "{\"plugins\":[0,1]}".getBytes();
		// ISO-8859-1 maps each byte to one char, so the plaintext word would show if it passed
		// through unchanged.
		assertFalse(new String(Helper.encryptBytes(text), StandardCharsets.ISO_8859_1).contains("plugins"));
		// Equal output for equal input shows that encryption of a given input is repeatable.
		assertArrayEquals(Helper.encryptBytes(text), Helper.encryptString("{\"plugins\":[0,1]}"));
		assertEquals("Tetriss 2013", Helper.decryptToString(Helper.encryptString("Tetriss 2013")));

		assertEquals(1, Helper.digitCount(0));
		assertEquals(1, Helper.digitCount(9));
		assertEquals(2, Helper.digitCount(10));
		assertEquals(3, Helper.digitCount(100));
		// Integer.MAX_VALUE is 2147483647, ten digits.
		assertEquals(10, Helper.digitCount(Integer.MAX_VALUE));

		// a piece's cells hold a number among the first s entries
		assertFalse(Helper.contains(new int[] {5, 7}, 2, 9));
		assertTrue(Helper.contains(new int[] {5, 7, 9, 11, 13}, 5, 13));
	}

	private static String md5(byte[] data) throws Exception
	{
		// BigInteger drops leading zeros, so %032x pads the hex back to 32 characters.
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
	}

	// the download answer for a plugin jar, handed to the download manager
	private static PluginInfo download(DownloadManager dm, int type, byte[] jar, String md5)
	{
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setHeader("Content-Length", String.valueOf(jar.length));
		response.setEntity(new ByteArrayEntity(jar));
		PluginInfo info = new PluginInfo(type, "1", md5, "http://x");
		// The response goes straight to onHttpResponse, with no network involved.
		dm.onHttpResponse(response, new HttpTask("http://x", true, 2, null, info, dm, null));
		return info;
	}

	// a download manager for the banner plugin, as the plugin manager makes it
	private DownloadManager downloadManager(a_2 banner)
	{
		banner.setContext(app);
		HashMap<Integer, Object> bases = new HashMap<Integer, Object>();
		// The banner is registered under key 1, the same type used for its PluginInfo and the
		// Adtype1.jar name.
		bases.put(1, banner);
		return new DownloadManager(app, false, bases);
	}

	@Test
	public void downloadManagerDropsAJarWithTheWrongMd5() throws Exception
	{
		a_2 banner = a_2.f();
		DownloadManager dm = downloadManager(banner);
		String plugins = FileUtil.getPluginDir(app, false);
		String downloads = FileUtil.getDownloadDir(app, false);

		byte[] jar = "PK banner plugin".getBytes();
		PluginInfo info = download(dm, 1, jar, "0123456789abcdef0123456789abcdef");
		// A jar with a bad md5 is neither kept in the download directory nor moved to the plugin
		// directory, and report code 1 is set.
		assertFalse(new File(downloads + "Adtype1.jar").exists());
		assertFalse(new File(plugins + "Adtype1.jar").exists());
		assertEquals(1, info.getReportCode());

		// the banner jar alone: not ready without the main jar
		download(dm, 1, jar, md5(jar));
		assertTrue(new File(plugins + "Adtype1.jar").exists());
		assertFalse(banner.isReady());
		dm.destroy();
	}

	@Test
	public void downloadManagerFinishesADownloadResumedAfterTheNetworkCameBack() throws Exception
	{
		DownloadManager dm = downloadManager(a_2.f());
		// The jar is read relative to the working directory, so the test must run from the project
		// root.
		byte[] jar = Files.readAllBytes(new File("stubs/mobwin-plugins/Adtype1.jar").toPath());
		dm.startDownload(new PluginInfo(1, "1", md5(jar), "http://x/Adtype1.jar"));

		// the network drops before the answer comes, then comes back and the download goes on
		dm.onNetworkChanged(false);
		// Idling the main looper runs the tasks each network change posts, before the next step.
		shadowOf(Looper.getMainLooper()).idle();
		dm.onNetworkChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(FileUtil.getPluginDir(app, false) + "Adtype1.jar").exists());
		// all downloads over: the banner base is started
		assertEquals(1, ShadowLog.getLogsForTag("banner").size());
		dm.destroy();
	}

	@Test
	public void settingsPersistAndFollowTheRinger()
	{
		GameSettings settings = new GameSettings(app);
		// A fresh install has every option on and the first-touch hint pending.
		assertTrue(settings.isSoundEnabled() && settings.isMusicEnabled() && settings.isForecastEnabled() && settings.isGhostShown());
		assertTrue(settings.isFirstPlayTouch());
		settings.setSoundEnabled(false);
		settings.setForecastEnabled(false);
		settings.clearFirstPlayTouch();

		GameSettings later = new GameSettings(app);
		// A new instance reads the saved preferences, and a disabled sound also stops reporting as
		// playing.
		assertFalse(later.isSoundEnabled() || later.isSoundPlaying() || later.isForecastEnabled() || later.isFirstPlayTouch());
		assertTrue(later.isMusicEnabled() && later.isMusicPlaying() && later.isGhostShown());

		later.setSoundEnabled(true);
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertTrue(later.isSoundEnabled());
		// A silent ringer keeps the enabled flags but stops both sound and music from playing.
		assertFalse(later.isSoundPlaying() || later.isMusicPlaying() || later.isRingerNormal());
	}
}
