/*
 * JUnit tests that run the moobak sketch by hand, with no window: each test gets a fresh sketch on
 * a 250 by 250 Java2D surface with random seed 1, then plays it through key presses, clicks and
 * frames. The checks read game state such as score, lives, round, gifts and the stocking. The
 * drawn helper renders text to pixels so that font output can be compared array against array.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Before;
import org.junit.Test;

import processing.core.PGraphicsJava2D;

// Drives the real sketch as PApplet does, in the test's own thread: setup(), then one draw() a frame.
public class moobakTest {
  moobak m;

  @Before
  public void startSketch() {
    m = new moobak();
    m.g = new PGraphicsJava2D();
    m.g.setParent(m);
    m.g.setSize(250, 250);
    // The fixed seed is set before setup() so every test starts from the same random sequence.
    m.randomSeed(1);
    m.setup();
  }

  void frame() {
    m.g.beginDraw();
    m.draw();
    m.g.endDraw();
  }

  /**
   * keyPressed() takes no argument, so the key field is set first, as PApplet would set it.
   */
  void press(char key) {
    m.key = key;
    m.keyPressed();
  }

  // a gift that falls below the window on the next frame, far from the stocking
  void dropPastStocking() {
    moobak.gift past = m.new gift(m.sock.x + 200, 249);
    // 249 plus a fall speed of 5 gives 254, past the 250-pixel height, so one frame is enough.
    past.ys = 5;
    m.gifts.add(past);
  }

  @Test
  public void setupBuildsTheSketchAndResetsTheGame() {
    assertEquals(250, m.width);
    assertEquals(250, m.height);
    assertNotNull(m.font.get("A"));
    assertEquals(125, m.s.x, 0);
    assertEquals(200, m.sock.y, 0);
    assertEquals(100, m.score);
    assertEquals(3, m.lives);
    assertEquals(0, m.gameround);
    assertFalse(m.playing);
    assertFalse(m.gameFinished);
  }

  @Test
  public void spaceStartsTheNextRoundOnlyBetweenRounds() {
    m.splosions.add(m.new Splosion(m.new gift(10, 10)));
    // The values are saved so that the round start's raised gravity and shorter interval can be
    // compared.
    float grav = m.GRAV, interval = m.dropinterval;
    press('x');
    assertFalse(m.playing);
    press(' ');
    assertTrue(m.playing);
    assertEquals(1, m.gameround);
    assertTrue(m.GRAV > grav);
    assertTrue(m.dropinterval < interval);
    assertTrue(m.splosions.isEmpty());
    press(' ');
    assertEquals(1, m.gameround);

    m.playing = false;
    // Forcing the interval to 5 checks that a round start leaves it at 5 rather than shrinking it
    // again.
    m.dropinterval = 5;
    press(' ');
    assertEquals(5, m.dropinterval, 0);
  }

  @Test
  public void santaFollowsTheMouseOnlyDuringARound() {
    m.mouseX = 60;
    frame();
    assertEquals(125, m.s.x, 0);
    press(' ');
    frame();
    assertEquals(60, m.s.x, 0);
  }

  @Test
  public void aClickDropsAGiftAtSantaForAPointOnlyDuringARound() {
    m.mousePressed();
    assertTrue(m.gifts.isEmpty());
    assertEquals(100, m.score);
    press(' ');
    m.mousePressed();
    assertEquals(1, m.gifts.size());
    assertEquals(m.s.x, ((moobak.gift) m.gifts.iterator().next()).x, 0);
    assertEquals(99, m.score);
  }

  @Test
  public void theStockingCatchesAGiftFallingOntoIt() {
    press(' ');
    m.mousePressed();
    // The 100-frame cap makes a gift that is never caught fail the test instead of looping
    // forever.
    for (int i = 0; i < 100 && !m.gifts.isEmpty(); i++) {
      frame();
    }
    assertTrue(m.gifts.isEmpty());
    assertEquals(3, m.lives);
    assertTrue(m.playing);
  }

  @Test
  public void theStockingMovesTowardTheLowestGift() {
    // lowest first: the stocking steps once a gift, toward the lowest seen so far
    m.gifts = new LinkedHashSet(Arrays.asList(m.new gift(230, 100), m.new gift(20, 50)));
    for (int i = 0; i < 20; i++) {
      m.sock.move();
    }
    // After twenty moves, the stocking's x plus 15 must sit within 3 pixels of 230, the lower
    // gift's x.
    assertEquals(230, m.sock.x + 15, 3);
  }

  @Test
  public void aRoundEndsByItselfWhenItsGiftsAreDone() {
    press(' ');
    int frames = 0;
    while (m.playing && frames < 1000) {
      frame();
      frames++;
    }
    assertFalse(m.playing);
    // The round must outlast nine drop intervals before ending on its own.
    assertTrue(frames > 9 * m.dropinterval);
    assertEquals(3, m.lives);
    assertEquals(1, m.gameround);
    assertFalse(m.gameFinished);
  }

  @Test
  public void eachMissCostsALifeAndTheLastEndsTheGame() {
    // Three misses bring lives from 2 down to 0, and each ends the round and resets it to 0. Each
    // click costs a point, so the score drops from 100 to 97.
    for (int lives = 2; lives >= 0; lives--) {
      press(' ');
      m.mousePressed(); // a gift still in the air
      dropPastStocking();
      frame();
      assertEquals(lives, m.lives);
      assertFalse(m.playing);
      assertEquals(0, m.gameround);
      assertTrue(m.gifts.isEmpty());
      assertEquals(2, m.splosions.size());
    }
    assertTrue(m.gameFinished);
    assertEquals(97, m.score);
    // Space after the game ends restores score and lives and starts round 1.
    press(' ');
    assertFalse(m.gameFinished);
    assertEquals(100, m.score);
    assertEquals(3, m.lives);
    assertEquals(1, m.gameround);
    assertTrue(m.playing);
  }

  int[] drawn(float x, String text, boolean centered) {
    m.g.beginDraw();
    m.background(200);
    m.stroke(0);
    if (centered) {
      m.centerText(x, 250, 100, text, 10);
    } else {
      m.fontText(x, 100, text, 10);
    }
    m.g.endDraw();
    m.g.loadPixels();
    // The copy keeps each result intact when the next call redraws the same surface.
    return m.g.pixels.clone();
  }

  @Test
  public void theFontDrawsKnownCharactersInEitherCaseAndSkipsOthers() {
    int[] blank = drawn(0, "", false);
    for (Object ch : m.font.keySet()) {
      // Every font key except the space must change at least one pixel.
      assertEquals((String) ch, ch.equals(" "), Arrays.equals(blank, drawn(10, (String) ch, false)));
    }
    assertArrayEquals(drawn(10, "MOO", false), drawn(10, "moo", false));
    assertArrayEquals(blank, drawn(10, "~", false));
    // Centering "MOO" across width 250 from x 0 must match plain drawing at x 110.
    assertArrayEquals(drawn(110, "MOO", false), drawn(0, "MOO", true));
  }
}
