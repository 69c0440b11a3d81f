import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import processing.core.PApplet;

public class moobak extends PApplet {



/**
 * Maps a one-character string to the segment codes that drawChar draws.
 */
HashMap font = new HashMap(); 

santa s;
int OK = 0;
int CAUGHT = 1;
int MISSED = 2;
Stocking sock ;

HashSet gifts = new HashSet();
HashSet splosions = new HashSet();
float SANTACCEL; // how fast santa can move
float dropinterval;  // how many frames between gift drop
float dropcounter = 0; // countdown to next drop
float giftcounter ; // how many gifts are left this round
float GIFTSPERTURN = 10;
boolean playing = false;
boolean gameFinished = false;
float GRAV;
int score; // keep track of player's score
int lives; // keep track of player's lives
int gameround; // which round is currently happening


public void setup() {
  size(250, 250);
  frameRate(40);
  setupFont();
  s = new santa(125, 38); // move santa down a bit
  sock = new Stocking(200);
  resetGame();
}

public void draw() {
  background(200);
  if (playing) {
    s.move();
  }
   for (int i=0;i<lives-1;i++)
  {
  }
  
  stroke(0);
  strokeWeight(2);
  fontText(10, 4, "SCORE " + score, 10);
  s.draw();
  noStroke();
  fill(100);
  // Drawn after santa and the score, so it covers everything from y 40 down. Gifts spawn at y 40
  // and are drawn on top.
  rect(0, 40, width, height);
  strokeWeight(2);
  stroke(0);
  if (!playing)
  {
    if (!gameFinished) {
      centerText(0, width, 120, "space for round " + (gameround + 1), 10);
    } else {
      centerText(0, width, 120, "Game Over!  Score " + score, 10);
      centerText(0, width, 140, "Space to Replay! ", 10);
    }
  }

  if (playing) {

    // giftcounter drops once every dropinterval+1 frames. In round 1, dropinterval is 29, so 10
    // gifts take 300 frames, or 7.5 s at 40 fps.
    dropcounter--;
    if (dropcounter < 0) {
      dropcounter = dropinterval;
      if (giftcounter > 0) {
        giftcounter--;
      }
    }
    // The round ends only after the counter runs out and every gift in flight has landed.
    if (playing && (giftcounter <= 0) && (gifts.size() == 0)) {
      playing = false;
    }
  }
  // move and draw every gift
  boolean miss = false;
  int result;

  // Only caught gifts are removed here. The iterator's remove keeps the loop valid while the set
  // shrinks.
  for (Iterator it = gifts.iterator(); it.hasNext();) {
    gift o = (gift) it.next();
    result = o.move();
    if (result == CAUGHT) {
      it.remove();
    }
    if (result == MISSED) {
      miss = true;
    }
    o.draw();
  }
  // One miss ends the round and clears every falling gift, not just the missed one.
  if (playing && miss) {
    lives--;
    playing = false;
    // The same round number is offered again, but startRound still raises speed and gravity on the
    // retry.
    gameround--; // you dont get points
    if (lives == 0){
      gameFinished=true;
    }
    
    // copy all the gifts to Splosions
    for (Iterator it = gifts.iterator(); it.hasNext();) {
      gift o = (gift) it.next();
      splosions.add(new Splosion(o));
      it.remove();
    }
  }
  // draw splosions
   for (Iterator it = splosions.iterator(); it.hasNext();) {
     Splosion o = (Splosion) it.next();
     o.draw();
   }
   sock.move();
   sock.draw(); // draw stocking
}

public void resetGame(){
  score=100;
  lives=3;
  dropinterval=30;
  SANTACCEL=3;
  gameround=0;
  gameFinished=false;
  GRAV=0.15f;
}


public void startRound()
{
  gameround++;
  giftcounter = GIFTSPERTURN;
  SANTACCEL+=1;
  GRAV+=0.05f;
  dropinterval--;
  // Clamped so the drop timer always waits at least 5 frames.
  if (dropinterval<5){
    dropinterval=5;
  }
  // Explosions from a lost round stay on screen until the next round starts.
  splosions=new HashSet();
   dropcounter = dropinterval;
  playing = true;
}

public void keyPressed() {
  
  // Space is ignored during play. After game over it resets every value before the new round
  // begins.
  if ((key==' ')&&(!playing)) {
    if (gameFinished){
       resetGame();
    }
    startRound();
  }
}
public void mousePressed()
{
  if (!playing) return;
  //drop a gift
  gifts.add(new gift(s.x, 40));
  // Every drop costs one point from the starting 100.
  score--;
}

class santa {
  float x;
  float y;
  float xs; //x speed
  float ys; // y speed
  float SIZE;
  santa(float x, float y) {
    SIZE = width / 10;
    this.x = x;
    this.y = y;
  }

  public void move() {
    x = mouseX;
  }
  public void draw() {
    strokeWeight(2);
    stroke(0);
    fill(0);
    boolean top = true;
    if (ys<0) {
      top=false;
    }
    // draw  legs
    rect(x-SIZE*0.5f, y+SIZE*0.4f, SIZE/3f, SIZE/5f);
    rect(x+SIZE*0.5f, y+SIZE*0.4f, -SIZE/3f, SIZE/5f);
    fill(200);
    noStroke();
    rect(x-SIZE*0.5f, y+SIZE*0.48f, SIZE/3f, SIZE/8f);
    rect(x+SIZE*0.5f, y+SIZE*0.48f, -SIZE/3f, SIZE/8f);

    stroke(0);
    if (top==false)
    {
      fill(255);
      ellipse(x, y-SIZE/2, SIZE*2/3f, SIZE*2/3f); //hat
    }
    // draw body
    fill(color(255));
    ellipse(x, y, SIZE, SIZE);
    // draw face
    //select color
    fill(255); // santa has white jaw
    rect(x - SIZE / 2, y, SIZE, SIZE / 8);
    //draw eyes
    fill(0);
    fill(255);
    rect(x - SIZE * 3 / 8, y - SIZE / 4, SIZE * 3 / 4, SIZE / 8);
    if (top) {
      fill(255, 128, 128);
      ellipse(x, y-SIZE/2, SIZE*2/3f, SIZE*2/3f); //hat
      fill(0);
      rect(x-SIZE/4, y-SIZE/2-3, SIZE/2f, SIZE/8f);
      fill(255);
      rect(x-SIZE/4, y-SIZE/2-3, SIZE/8f, SIZE/8f);
      rect(x+SIZE/4-4, y-SIZE/2-3, SIZE/8f, SIZE/8f);
    }
  }
}


class gift {
  float x;
  float y;
  float xs;
  float ys;
  float r; // current rotation in radians
  float rs; // rotation speed
  float ribwidth; // how thick is the rib   
  int col; // color of gift box
  int ribcol; // color of bow
  float sz=20; // box size
  float SPEEDRANGE = width / 50;
  float ROTRANGE = 0.3f;
  float SIZEMIN = width / 20f;
  float SIZEMAX = width / 10f;
  gift(float x, float y) {

    this.x = x;
    this.y = y;

    rs=random(-ROTRANGE, ROTRANGE); // rotation
  }

  public int move() {
    ys+=GRAV;
    x+=xs;
    y+=ys;
    r+=rs;
    // A gift is caught when its centre is within (20+20)*1.4/2 = 28 px of sock.x+10 horizontally
    // and has also dropped far enough below.
    if ( abs(x - (sock.x+sock.sz/2))<(sz+sz)*1.4f/2) // ugly offset
    {
          // This height matches the top rectangle drawn in Stocking.draw. With sock.y 200 and 3
          // lives it is 200+40-30 = 210, and each lost life lowers it by 15. The catch test runs
          // before the miss test, so a gift inside the catch zone counts as caught even past the
          // bottom edge.
          if(y>=(sock.y + 40 - (lives -1) * 15)){
            return CAUGHT;
          } // end if
    }
    if (y>height) {
      // Missed gifts stay in the set. draw() turns them all into splosions when a miss happens
      // during play.
      return MISSED ; // done
    }
    return OK; // still falling
  }

  public void draw() {
    // Reset to CORNER below, because the stocking, ground and font code draw in corner mode.
    rectMode(CENTER);
    ellipseMode(CENTER);
    fill(col);
    noStroke();

    pushMatrix();
    translate(x, y);
    rotate(r); // rotate the box
    fill(0);
    ellipse(0,0,sz,sz);
    fill(255);
    rotate(0.3f);
    rect(-3,-10,3,5);
    fill(200,200,0);
    // The size is re-randomised every frame, so the flame flickers.
    rect(-3,-15,random(8),random(8));
    popMatrix();
    rectMode(CORNER);
  }
}
static int POINTCOUNT = 6;
class Splosion {
  float x;
  float y;
  float[]xpoint = new float[POINTCOUNT];
  float[]ypoint = new float[POINTCOUNT];
  int counter; // points are reshuffled every 10 frames
  Splosion(gift o) {
    // A random start staggers the reshuffles, so explosions do not all change on the same frame.
    counter = (int)random(10);
    x=o.x;
    y=o.y;
    // look at the location of the gift!
    // setup initital locations for points
    doPoints();
    
  }

  public void draw() {
    if (counter%10==0){
      doPoints();
    }
    counter++;
    strokeWeight(2);
    stroke(0);
    fill(200,200,0);
    beginShape();
    // Runs to POINTCOUNT inclusive, so the modulo repeats the first point and closes the outline.
    for (int i=0;i<=POINTCOUNT;i++)
    {
      vertex(x + xpoint[i%POINTCOUNT], y + ypoint[i%POINTCOUNT]);
    }
    endShape();
    
  }
  
public void doPoints(){
    for (int i=0;i<POINTCOUNT;i++)
    {
      xpoint[i] = random(-15,15);
      ypoint[i] = random(-15,15);
    }
  }
}

class Stocking {
  float y;
  float x;
  float sz=20;
  float xs;
  Stocking(float sy) {
    y=sy;
  }
  public void move() { 
    
    gift target = null; // target is where he flies to
    // The target is the gift with the largest y, the lowest one on screen. With no gifts in flight
    // the stocking does not move.
    for (Iterator it = gifts.iterator(); it.hasNext();) {
      gift o = (gift) it.next();
      if (target==null){
        target=o;
      } else {
        if (o.y>target.y){
          // find the gift closest to the stocking
          target=o;
        } // end if
      } // end else
      float tx=width/2; // default target
      if (target!=null){
        tx=target.x;
        stroke(255);
      }

      // the stocking is 30 wide, so 15 is its middle
      if (x + 15 < tx) {
        x+=random(abs(x + 15 - tx) / 1.5f  );
      } else {
        x-=random(abs(x + 15 - tx) / 1.5f  );
      }
    }
  }
  public void draw(){
   stroke(0);
   strokeWeight(2);
   fill(255,100,40);
    for (int i=0;i<lives;i++){
      // One rectangle per life, stacked 15 px apart upward from y+40.
      rect(x,y+40-i*15,30,10);
    }
  }
}

int MYRED = color(200, 0, 0);

public void centerText(float sx,float w,float y,String text,float fontwidth){
  // Assumes fixed-width characters. "SCORE 100" is 9*10 = 90 px wide, so in 250 px it starts at
  // 80.
  fontText(sx+(w-fontwidth*text.length())/2, y,text,fontwidth);
}

public void fontText(float sx,float y,String text,float fontwidth){
  // draw the font
 
  String ft = text.toUpperCase();
  float x = sx;
  for (int i=0;i<ft.length();i++)
        {
          // The glyph is 3 px narrower than the advance, which leaves a gap between characters.
          drawChar(ft.substring(i,i+1),x,y,fontwidth-3,12);
          x+=fontwidth;
        }
  
} 


 public void setupFont()
 {
   font.put("0",new int[] {1,2,5,6,9,10,13,14});
   font.put("1",new int[] {4,11});
   font.put("2",new int[] {1,6,8,7,9,14 });
   font.put("3",new int[] {1,6,8,7,13,14 });
   font.put("4",new int[] {2,7,8,6,13 });
   font.put("5",new int[] {1,2,7,8,13,14});
   font.put("6",new int[] {1,2,7,8,13,14,9});
   font.put("7",new int[] {1,6,13});
   font.put("8",new int[] {1,2,6,7,8,9,13,14});
   font.put("9",new int[] {1,2,6,7,8,13,14});
   // alphabet
   font.put("A",new int[] {9,2,1,6,13,7,8});
   font.put("B",new int[] {1,14,4,6,11,13,8});
   font.put("C",new int[] {1,2,9,14});
   font.put("D",new int[] {1,14,4,11,6,13});
   font.put("E",new int[] {1,2,7,9,14});
   font.put("F",new int[] {1,2,7,9});
   font.put("G",new int[] {1,2,9,14,13,8});
   font.put("H",new int[] {2,9,6,13,7,8});
   font.put("I",new int[] {1,4,11,14});
   font.put("J",new int[] {9,14,13,6});
   font.put("K",new int[] {2,9,7,5,12});
   font.put("L",new int[] {2,9,14});
   font.put("M",new int[] {9,2,3,5,6,13});
   font.put("N",new int[] {9,2,3,12,13,6});
   font.put("O",new int[] {1,2,9,14,13,6 });
   font.put("P",new int[] {1,2,6,7,8,9});
   font.put("Q",new int[] {1,2,6,9,14,13,12});
   font.put("R",new int[] {1,2,6,7,8,9,12});
   font.put("S",new int[] {1,2,7,8,13,14});
   font.put("T",new int[] {1,4,11});
   font.put("U",new int[] {2,9,14,13,6});
   font.put("V",new int[] {2,9,10,5});
   font.put("W",new int[] {2,9,14,13,6,11});
   font.put("X",new int[] { 3,10,5,12 } );
   font.put("Y",new int[] { 3,5,11 } );
   font.put("Z",new int[] { 1,5,10,14 } );
   font.put(" ",new int[] {} ); // SPACE
   font.put(".",new int[] {0} ); // DOT on the bottom  
   font.put(",",new int[] {10} ); // dash on the bottom right
   font.put("!",new int[] {4,11,0} ); //interpunction  (vertical line and dot)  
   font.put("?",new int[] {1,2,6,8,11,0} ); //interpunction  (hook and dot)    
   font.put("&",new int[] {1,3,6,8,9,12,14});
   font.put("+",new int[] {4,7,8,11}); // a cross
 }

public void drawChar(String ch, float tx,float ty,float w,float h)
{

int[] m = (int[])  font.get(ch);
// Characters missing from the map draw nothing, but fontText still advances past them.
if (m==null)
{
 return;
}
for (int i=0;i<m.length;i++)
{
  switch(m[i]) {
    // Code 0 sits a quarter height below the baseline.
    case 0: line(tx+w/2-w/6, ty+h+h/4,tx+w/2+w/6, ty+h+h/4); break; // punktuation mark on the baseline
    case 1: line(tx, ty, tx + w, ty); break; 
    case 2: line(tx,ty,tx,ty+h/2); break; // left top
    case 3: line(tx,ty,tx+w/2,ty+h/2);break; // left top to diagonal
   case 4: line(tx+w/2, ty, tx + w/2, ty + h/2); break; // mid top
   case 5: line(tx+w,ty,tx + w/2, ty + h/2);break ; // right top to mid
   case 6: line(tx+w, ty, tx + w, ty + h/2) ; break;// TOP RIGHT 
   case 7: line(tx, ty + h/2, tx + w/2, ty + h/2);break; // mid left
   case 8: line(tx + w/2, ty + h/2, tx + w, ty + h/2); break;// mid RIGHT
   case 9: line(tx, ty + h/2, tx, ty + h); break; // LEFT BOTTOM 
   case 10: line(tx,ty+h,tx + w/2, ty + h/2); break; // bottom left to middle
   case 11: line(tx+w/2, ty + h/2, tx + w/2, ty + h); break; // mid bot
   case 12: line (tx + w/2, ty + h/2, tx+w, ty+h); break; // middle bot to right
   case 13: line(tx + w, ty + h/2, tx + w, ty + h); break; //right bot

case 14:
  line(tx, ty+h, tx + w, ty + h); //bottom left to bottom right
   break;
   default:
        break;
} // end switch 
} // end for loop
}
 
public void drawStocking(float x, float y, float size, boolean filled) {

  if (filled) {
    strokeWeight(6);
  } 
  else {
    strokeWeight(0);
  }
  if (filled) {
    stroke(0);
    fill(0);
  } 
  else {
    stroke(MYRED);
    fill(MYRED);
  }
  rect(x, y, size, size*1.50f);
  ellipse(x, y+size, size*1.5f, size); // bottom of socks
  if (!filled) {
    fill(255);
    stroke(255);
  } 
  rect(x, y-size/2.0f, size, size/2.0f); // top
}



static public void main(String args[]) {
    // The name passed must match the class name for PApplet to start it.
    PApplet.main(new String[] { "--bgcolor=#F0F0F0", "moobak" });
  }
}
