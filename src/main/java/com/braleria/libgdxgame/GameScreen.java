/*
 * Runs one round of a libGDX card-matching game: it deals face-down cards in random pairs on a
 * grid, flips them when clicked, checks each pair, times the round and, once every card is face
 * up, scores it, saves records to preferences and slides in a results panel. show() builds the
 * board and opens two door actors; CardListner.clicked records each pick and calls erase() after
 * every second pick, and a delayed task calls gameEnd() once gameEndCounter reaches mapSize. The
 * counters counter, moveCounter, gameEndCounter and timer are shared by these methods and are
 * reset by update(), which the again label triggers for a replay, and by hide(). render() advances
 * the timer and draws the background and then the stage.
 */
package com.braleria.libgdxgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameScreen implements Screen, InputProcessor{

	MyGame game; 
	Preferences mSettings;
	private int displayHeight;
	private int displayWidth;
	private Stage stage;
	private SpriteBatch spriteBatch;
	private Texture gameAtlas;
	private TextureRegion backGround;
	private TextureRegion screenSwitchTexture;
	/**
	 * Full-screen overlay used for fade transitions; a new one is made for each fade and removes
	 * itself when its action sequence ends.
	 */
	private dors screenSwitchActor;
	/**
	 * Index 0 is the card back; indices 1 to 20 are card fronts, where the front for imageIndex k
	 * is images[k+1].
	 */
	private TextureRegion[] images = new TextureRegion[21];
	/**
	 * Sized for the largest board; only the first mapSize entries are filled and used.
	 */
	private actor[] cards = new actor[40]; 
	/**
	 * Card indices in click order since counter was last reset; erase() reads the last two and, in
	 * hard mode, all of them.
	 */
	private int[] presedCards = new int [40];
	/**
	 * Read from preferences in show(); 0 selects the easy rules in erase() and gameEnd(), and any
	 * other value selects the hard record keys in gameEnd().
	 */
	private int complexity = 0;
	/**
	 * Number of cards on the board; the layouts and the record keys cover 12, 24 and 40.
	 */
	private int mapSize = 12;
	/**
	 * Clicks in the current streak, which is also the next free slot in presedCards; erase()
	 * resets it to 0 on a mismatch.
	 */
	private int counter = 0;
	/**
	 * Every card click on this board, counted whether or not the pair matched; used for the move
	 * bonus and the move record.
	 */
	private int moveCounter = 0;
	/**
	 * Cards currently face up; the board is finished when this equals mapSize.
	 */
	private int gameEndCounter = 0;
	/**
	 * Side length in pixels of every card; the flip animations also use it as the full card width.
	 */
	private int cardSize;	
	/**
	 * Holds {columns, rows} of the grid, chosen from mapSize in show().
	 */
	private int[] layoutParam = new int[2];
	/**
	 * One listener instance is shared by all cards so CardListner.clicked can detach and reattach
	 * it on every card.
	 */
	private CardListner listner = new CardListner();
	/**
	 * Whole seconds elapsed, incremented by render() while timerStart is true.
	 */
	private int timer = 0;
	private boolean timerStart = false;
	/**
	 * Fractional seconds carried between frames until a whole second is reached.
	 */
	private float timerCounter = 0f;
	/**
	 * The two halves of the door animation that covers the board when a round starts and ends.
	 */
	private dors dor1; 
	private dors dor2;
	private BitmapFont font;
	private LanguagesManager lang;
	/**
	 * Every sound in this screen is played only when this is true; show() loads it from
	 * preferences.
	 */
	private boolean isMusicOn = true;
	private Label timeL;
	private Label moveL;
	private Label scoreL;
	private Label timeMeanL;
	private Label moveMeanL;
	private Label scoreMeanL;
	private Label menuL;
	private Label againL;
	private Sound dorsOpendSound;
	private Sound dorsClosedSound;
	private Sound touchDown;
	private Sound cardsFlip;
	private TextureRegion dor1Texture;
	private TextureRegion dor2Texture;
	
		
	public GameScreen(MyGame gam){
    	game = gam;
    	mSettings = Gdx.app.getPreferences("mySettings");
    	displayHeight = Gdx.graphics.getHeight();
    	displayWidth = Gdx.graphics.getWidth();
    	// The viewport is sized to the real display, so every position and size below is in screen
    	// pixels.
    	stage = new Stage(new StretchViewport(displayWidth,displayHeight));
    	spriteBatch = new SpriteBatch();
    	gameAtlas = game.mainAtlas;
    	backGround = new TextureRegion(gameAtlas,540,990,540,900);
    	screenSwitchTexture = new TextureRegion(gameAtlas,1648,948,100,100);
    	font = new BitmapFont(Gdx.files.internal("font/b.fnt"), false);
    	// Scales the font relative to a 1080-pixel-wide layout; on a 540-pixel-wide display the
    	// scale is 0.5.
    	font.getData().setScale(displayWidth/1080f);
    	lang = LanguagesManager.getInstance();
    	dorsOpendSound = Gdx.audio.newSound(Gdx.files.internal("data/dors_open2_1.mp3"));
    	dorsClosedSound = Gdx.audio.newSound(Gdx.files.internal("data/dor_closed.mp3"));
    	touchDown = Gdx.audio.newSound(Gdx.files.internal("data/click4.wav"));
    	cardsFlip = Gdx.audio.newSound(Gdx.files.internal("data/cards2.mp3"));
    	// Card back; the following 200x200 regions are the card fronts, read row by row from the
    	// atlas.
    	images[0] = new TextureRegion(gameAtlas,1248,1048,200,200);
    	images[1] = new TextureRegion(gameAtlas,1448,1048,200,200);
    	images[2] = new TextureRegion(gameAtlas,1648,1048,200,200);
    	images[3] = new TextureRegion(gameAtlas,1848,1048,200,200);
    	images[4] = new TextureRegion(gameAtlas,1248,1248,200,200);
    	images[5] = new TextureRegion(gameAtlas,1448,1248,200,200);
    	images[6] = new TextureRegion(gameAtlas,1648,1248,200,200);
    	images[7] = new TextureRegion(gameAtlas,1848,1248,200,200);
    	images[8] = new TextureRegion(gameAtlas,1248,1448,200,200);
    	images[9] = new TextureRegion(gameAtlas,1448,1448,200,200);
    	images[10] = new TextureRegion(gameAtlas,1648,1448,200,200);
    	images[11] = new TextureRegion(gameAtlas,1848,1448,200,200);
    	images[12] = new TextureRegion(gameAtlas,1248,1648,200,200);
    	images[13] = new TextureRegion(gameAtlas,1448,1648,200,200);
    	images[14] = new TextureRegion(gameAtlas,1648,1648,200,200);
    	images[15] = new TextureRegion(gameAtlas,1848,1648,200,200);
    	images[16] = new TextureRegion(gameAtlas,1248,1848,200,200);
    	images[17] = new TextureRegion(gameAtlas,1448,1848,200,200);
    	images[18] = new TextureRegion(gameAtlas,1648,1848,200,200);
    	images[19] = new TextureRegion(gameAtlas,1848,1848,200,200);
    	// The twentieth front sits outside the 4x4 block above it and backs imageIndex 19.
    	images[20] = new TextureRegion(gameAtlas,1848,848,200,200);
    	dor1Texture = new TextureRegion(gameAtlas,1080,0,270,900);
    	dor2Texture = new TextureRegion(gameAtlas,1350,0,270,900);
	}

	@Override
	public void render(float delta) {
		// Time only counts after the second click of a board and stops in gameEnd().
		if(timerStart){
			timerCounter += Gdx.graphics.getDeltaTime();
			// Resetting to 0 rather than subtracting 1 discards the overshoot, so at 60 frames per
			// second a counted second can run one frame long.
			if(timerCounter >= 1f){
				timerCounter = 0f;
				timer++;
			}
		}
		// The background goes through this screen's own batch before the stage, so it always sits
		// behind every actor.
		spriteBatch.begin();	
		showBG();
		spriteBatch.end();
		// Drawing happens before act, so each frame shows actor positions from the previous act
		// step.
		stage.draw();
		stage.act(Gdx.graphics.getDeltaTime());
	}

	public void showBG(){	
		// The background is drawn opaque; blending is switched back on before the batch ends so
		// the batch is left in its usual state.
		spriteBatch.disableBlending();
		spriteBatch.draw(backGround,0,0,displayWidth,displayHeight);
		spriteBatch.enableBlending();
}	
	/**
	 * One card: it shows imageShow, which is either the back or the front, and it carries its pair
	 * id (imageIndex) and its slot in cards (cardIndex).
	 */
	class actor extends Actor{
		 
		 private TextureRegion imageFront;
		 private TextureRegion imageBack;
		 private TextureRegion imageShow;
		 private int imageIndex;
		 private int cardIndex;
		 /**
		  * Inside the anonymous Runnables below, this refers to the Runnable, so the card is
		  * reached through this field.
		  */
		 private actor act = this;
		 
		 public actor(TextureRegion image){
			 super();
			 imageBack = image;
			 imageShow = imageBack;
		 }
		 
		 @Override
		 public void draw(Batch batch, float parentAlpha){
			 batch.draw(imageShow,getX(),getY(),getWidth(),getHeight());
		 }
		 
		 public void animForward(){
				// Width goes to 0 while the card moves right by half its width, so it narrows
				// around its centre; with cardSize 270 the shift is 135 pixels.
				Action shrink = Actions.parallel(Actions.sizeTo(0f,cardSize,0.2f),Actions.moveBy(cardSize/2, 0f, 0.2f));
				Action grow = Actions.parallel(Actions.sizeTo(cardSize,cardSize,0.2f),Actions.moveBy(-cardSize/2, 0f, 0.2f));
				Action dis = Actions.run(new Runnable(){
					 @Override
					 public void run(){
						 act.setTouchable(Touchable.disabled);
					 }	 
				 });
				Action frontImage = Actions.run(new Runnable(){
					 @Override
					 public void run(){
						 imageShow = imageFront;
					 }
				 });
				// Touch is disabled first so a face-up card cannot be clicked again, and the image
				// is swapped only while the card has zero width. The whole flip takes 0.4 seconds.
				Action fwd =Actions.sequence(dis,shrink,frontImage,grow);
				addAction(fwd);		
		 }

		 public void animBack(){
			Action shrink = Actions.parallel(Actions.sizeTo(0f,cardSize,0.2f),Actions.moveBy(cardSize/2, 0f, 0.2f));
			Action grow = Actions.parallel(Actions.sizeTo(cardSize,cardSize,0.2f),Actions.moveBy(-cardSize/2, 0f, 0.2f));
			Action sound = Actions.run(new Runnable(){
				@Override
				public void run(){
					if(isMusicOn)
						cardsFlip.play(0.25f);
				}
			});
			Action backImage = Actions.run(new Runnable(){
				 @Override
				 public void run(){
					 imageShow = imageBack;
				 }
			});
			Action en = Actions.run(new Runnable(){
				 @Override
				 public void run(){
					 act.setTouchable(Touchable.enabled);
				 }	 
			 });			 
			// The 0.7-second delay lets the forward flip (0.4 seconds) finish so both cards stay
			// visible briefly; touch is enabled again only after the card is back face down.
			Action back = Actions.delay(0.7f, Actions.sequence(sound,shrink,backImage,grow, en));
			addAction(back);
		 }
	}	
	
	/**
	 * Plain image actor tinted by its own colour; it is used for the doors and for the fade
	 * overlay, whose alpha the colour actions animate.
	 */
	class dors extends Actor{ 
	 
		 private TextureRegion image;
		 
		 public dors(TextureRegion image){
			 super();
			 this.image = image;
		 }
		 
		 @Override
		 public void draw(Batch batch, float parentAlpha){
			 batch.setColor(getColor());
			 batch.draw(image,getX(),getY(),getWidth(),getHeight());
			 // Resets the batch tint so actors drawn afterwards are not tinted by this one.
			 batch.setColor(1f,1f,1f,1f);
		 }
		}	
	
	/**
	 * Handles a click on a face-down card; it counts the move, triggers the pair check and
	 * schedules the end of the board.
	 */
	class CardListner extends ClickListener{
		
		public void clicked(InputEvent event, float x, float y){
			// Detaching the shared listener from every card blocks further clicks until the task
			// at the end of this method reattaches it 0.05 seconds later.
			for(int i = 0; i<mapSize; i++)
				cards[i].removeListener(this);
			actor act = (actor)event.getListenerActor();
			presedCards[counter] = act.cardIndex;
			act.animForward();
			if(isMusicOn)
				cardsFlip.play(0.5f);
			// This check comes before the increment, so the timer starts on the second click of a
			// board, not the first.
			if(moveCounter == 1)
				timerStart = true;
			moveCounter++;
			counter++;
			gameEndCounter++;

			// An even counter means a pair was just completed, since counter returns to 0 only
			// after a mismatch.
			if(counter%2 == 0){
				erase();			
			}
			// Reached when the last card is revealed and erase() did not flip anything back,
			// because erase() has already run for this click.
			if(gameEndCounter == mapSize)
				new Timer().scheduleTask(new Timer.Task(){
					@Override
					public void run(){
						// Checked again after the one-second wait, so gameEnd() is skipped if
						// something such as hide() or update() reset the counter meanwhile.
						if(gameEndCounter == mapSize){
							timerStart = false;
							// The timer keeps running during the one-second wait, and this takes
							// back the second that render() adds during it.
							timer = timer-1;
							gameEnd();
					}
				}
			},1f);
		
			
			// Reattaches the listener to all cards; cards that are face up stay untouchable, so
			// only face-down cards react.
			new Timer().scheduleTask(new Timer.Task(){
				@Override
				public void run(){
				for(int i = 0; i<mapSize; i++)
					cards[i].addListener(listner);
				}			
			},0.05f);
			
	
		
		}	
	}
	/**
	 * Called after every second click to compare the last two picks by imageIndex. A match leaves
	 * both cards face up and keeps the streak, so presedCards keeps growing; a mismatch flips
	 * cards back according to complexity.
	 */
	public void erase(){
		if(complexity == 0){
			// Easy mode: only the two mismatched cards turn back, and the two cards already
			// counted are removed from gameEndCounter.
			if(cards[presedCards[counter-2]].imageIndex == cards[presedCards[counter-1]].imageIndex){
			}
			else{
				cards[presedCards[counter-2]].animBack();
				cards[presedCards[counter-1]].animBack();
				counter = 0;
				gameEndCounter = gameEndCounter -2;
			}
		}
		else if(complexity == 1){
			// Hard mode: counter is reset only here, so the streak holds every card revealed so
			// far, and a mismatch turns the whole board back. With three pairs found (counter 6),
			// a wrong fourth pick flips all eight cards and gameEndCounter returns to 0.
			if(cards[presedCards[counter-2]].imageIndex == cards[presedCards[counter-1]].imageIndex){
			}
			else{
				for(int i = 0; i<counter;i++){
					cards[presedCards[i]].animBack();
				}
				gameEndCounter = 0;
				counter = 0;	
		}
	}
}
	
	/**
	 * Scores the finished board, updates the three stored records for this difficulty and board
	 * size, then builds the result labels off screen, closes the doors and slides the labels in
	 * one by one.
	 */
	public void gameEnd(){
		String time = lang.getString("time");
		String move = lang.getString("move");
		String score = lang.getString("score");
		String again = lang.getString("again");
		String menu = lang.getString("menu");

		String RECORD_CASE = null;
		String RECORD_CASE_T = null;
		String RECORD_CASE_M = null;
		boolean isNewRecord = false;
		boolean isNewRecordT = false;
		boolean isNewRecordM = false;
		// The borders are the move count and the number of seconds below which bonus points start;
		// both grow with board size and are higher in hard mode.
		int borderMove = 0;
		int borderTime = 0;
		int record = 0;
		int recordT = 60000;
		int recordM = 1000;		
		int bonusMove = 0;
		int bonusTime = 0;
		

			
		// Each case fills one preferences key for each record kind: best score, best time (T
		// suffix) and fewest moves (M suffix).
		if(complexity == 0)
			switch(mapSize){
			
			case 12: 	RECORD_CASE = "easy12"; 	
			RECORD_CASE_T = "easy12T";
			RECORD_CASE_M = "easy12M";
			borderMove = 24;
			borderTime = 40;
			break;
			case 24: 	RECORD_CASE = "easy24"; 	
			RECORD_CASE_T = "easy24T";
			RECORD_CASE_M = "easy24M";
			borderMove = 60;
			borderTime = 80;
			break;
			case 40: 	RECORD_CASE = "easy40"; 	
			RECORD_CASE_T = "easy40T";
			RECORD_CASE_M = "easy40M";
			borderMove = 120;
			borderTime = 160;
			break;
			default: break;
			
			}
		else
			switch(mapSize){
			
			case 12: 	RECORD_CASE = "hard12"; 	
			RECORD_CASE_T = "hard12T";
			RECORD_CASE_M = "hard12M";
			borderMove = 36;
			borderTime = 120;
			break;
			case 24: 	RECORD_CASE = "hard24"; 	
			RECORD_CASE_T = "hard24T";
			RECORD_CASE_M = "hard24M";
			borderMove = 140;
			borderTime = 300;
			break;
			case 40: 	RECORD_CASE = "hard40"; 	
			RECORD_CASE_T = "hard40T";
			RECORD_CASE_M = "hard40M";
			borderMove = 400;
			borderTime = 800;
			break;
			default: break;
		}
			
		// Each move under the border earns 5 points and each second under the border earns 1. Easy
		// 12-card board with 20 moves in 30 seconds: (24-20)*5 = 20 plus 40-30 = 10, so the score
		// is 30.
		if(borderMove > moveCounter)
			bonusMove = (borderMove-moveCounter)*5;
		if(borderTime > timer)
			bonusTime = borderTime - timer;
		
		// A missing score record counts as 0.
		if(mSettings.contains(RECORD_CASE))
			record = mSettings.getInteger(RECORD_CASE);
		
		// A score of 0 never sets a record, and equalling the stored score does not count as new.
		if(bonusMove+bonusTime!= 0 && record < bonusMove + bonusTime){
			isNewRecord = true;
			record = bonusMove+bonusTime;
			mSettings.putInteger(RECORD_CASE, record);
			mSettings.flush();
		}
		// A missing time record starts at 60000 seconds, so the first finished board always sets
		// one; an equal time does not.
		if(mSettings.contains(RECORD_CASE_T))
			recordT = mSettings.getInteger(RECORD_CASE_T);

		if(recordT > timer){
			isNewRecordT = true;
			recordT = timer;
			mSettings.putInteger(RECORD_CASE_T, recordT);
			mSettings.flush();
		}	

		// A missing move record starts at 1000, so the first finished board sets one unless it
		// took 1000 moves or more.
		if(mSettings.contains(RECORD_CASE_M))
			recordM = mSettings.getInteger(RECORD_CASE_M);
		
		if(recordM > moveCounter){
			isNewRecordM = true;
			recordM = moveCounter;
			mSettings.putInteger(RECORD_CASE_M, recordM);
			mSettings.flush();
		}
		// Later colour changes build a new LabelStyle instead of editing this one, so labels
		// already created keep their colour.
		LabelStyle style = new LabelStyle(font,Color.WHITE);
		
		String timeMean;
		// Formats the seconds as mm:ss with zero padding: 75 becomes 01:15 and 605 becomes 10:05;
		// a minute count of 100 or more just prints all its digits.
		if(timer/60 < 10){
				if(timer%60 <10)	
					timeMean = "0"+Integer.toString(timer/60)+":"+"0"+Integer.toString(timer%60);
				else
					timeMean = "0"+Integer.toString(timer/60)+":"+Integer.toString(timer%60);
		}
		else{
			if(timer%60 <10)	
				timeMean = Integer.toString(timer/60)+":"+"0"+Integer.toString(timer%60);
			else
				timeMean = Integer.toString(timer/60)+":"+Integer.toString(timer%60);
		}
		String moveMean = Integer.toString(moveCounter);
		String scoreMean = Integer.toString(bonusTime+bonusMove);
		timeL = new Label(time,style);
		// Titles start one screen width to the left of their final spot; after the slide of
		// displayWidth each ends right-aligned at displayWidth/20 left of the centre. The three
		// rows sit around 75% of the height.
		timeL.setPosition(-displayWidth/2 - timeL.getWidth()-displayWidth/20, 0.75f*displayHeight + timeL.getHeight()*0.6f);
		moveL = new Label(move,style);
		moveL.setPosition(-displayWidth/2 - moveL.getWidth()-displayWidth/20, 0.75f*displayHeight-moveL.getHeight()/2f);
        scoreL = new Label(score,style);
        scoreL.setPosition(-displayWidth/2 - scoreL.getWidth()-displayWidth/20, 0.75f*displayHeight-1.6f*scoreL.getHeight());
        // A value that set a new record is drawn yellow, and the style goes back to white right
        // after so the next label is not affected.
        if(isNewRecordT)
        	style = new LabelStyle(font,Color.YELLOW);
        timeMeanL = new Label(timeMean,style);
        // Values start one screen width to the right of their final spot, which after the slide is
        // displayWidth/20 right of the centre.
        timeMeanL.setPosition(3*displayWidth/2f+displayWidth/20, 0.75f*displayHeight + timeMeanL.getHeight()*0.6f);
        if(isNewRecordT)
        	style = new LabelStyle(font,Color.WHITE);        
        if(isNewRecordM)
        	style = new LabelStyle(font,Color.YELLOW);
        moveMeanL = new Label(moveMean,style);
        moveMeanL.setPosition(3*displayWidth/2f+displayWidth/20, 0.75f*displayHeight - moveMeanL.getHeight()/2f);
        if(isNewRecordM)
        	style = new LabelStyle(font,Color.WHITE);      
        if(isNewRecord)
        	style = new LabelStyle(font,Color.YELLOW);        
        scoreMeanL = new Label(scoreMean,style);
        scoreMeanL.setPosition(3*displayWidth/2f+displayWidth/20, 0.75f*displayHeight-1.6f*scoreMeanL.getHeight());
        if(isNewRecord)
        	style = new LabelStyle(font,Color.WHITE);
        // After sliding, the menu label is centred at a quarter of the width and the again label
        // at three quarters, both at 10% of the height.
        menuL = new Label(menu,style);
        menuL.setSize(menuL.getWidth(),menuL.getHeight());
        menuL.setPosition(-3*displayWidth/4f-menuL.getWidth()/2f, 0.1f*displayHeight);
        againL = new Label(again,style);
        againL.setSize(againL.getWidth(),againL.getHeight());
        againL.setPosition(7*displayWidth/4f-againL.getWidth()/2f, 0.1f*displayHeight);
        
        // Press feedback: touchDown enlarges the shared font by 0.15 and darkens the label, and
        // touchUp undoes both; the 7.5% shift keeps the larger text roughly in place.
        menuL.addListener(new ClickListener(){
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
        		if(isMusicOn)
        			touchDown.play();
        		Label l = (Label)event.getListenerActor();
        		// The font is shared by every label, so the scale must be taken back off in
        		// touchUp to keep the other labels at their normal size.
        		font.getData().setScale(font.getScaleX()+0.15f);
        		LabelStyle s = new LabelStyle(font,Color.DARK_GRAY);
        		l.setStyle(s);
        		l.setPosition(l.getX()-0.075f*l.getWidth(), l.getY());
        		return true;
        	}
        	@Override
        	 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
        			Label l = (Label)event.getListenerActor();
        			font.getData().setScale(font.getScaleX()-0.15f);
        			LabelStyle s = new LabelStyle(font,Color.WHITE);
        			l.setStyle(s);
        			l.setPosition(l.getX()+0.075f*l.getWidth(), l.getY());
        			// Fades a full-screen overlay from transparent to opaque in 0.35 seconds, then
        			// switches to the first screen and takes the result labels off the stage.
        			screenSwitchActor = new dors(screenSwitchTexture);
    		    	screenSwitchActor.setSize(displayWidth, displayHeight);
    		    	screenSwitchActor.setPosition(0,0);
    		    	screenSwitchActor.setColor(new Color(1f, 1f, 1f, 0f));
    		    	stage.addActor(screenSwitchActor);
    		    	screenSwitchActor.addAction(Actions.sequence(Actions.color(new Color(1f, 1f, 1f, 1f),0.35f),
    		    			Actions.run(new Runnable(){
								@Override
								public void run() {
									game.setScreen(game.firstScreen);
									timeL.remove();
									timeMeanL.remove();
									moveL.remove();							
									moveMeanL.remove();
									scoreL.remove();
									scoreMeanL.remove();
									menuL.remove();
									againL.remove();
									
								}
    		    			}),Actions.removeActor()));
        	 }
        });
		
		   // Replay: same press feedback as the menu label, then every result label slides back
		   // off screen and the board is dealt again.
		   againL.addListener(new ClickListener(){
	        	@Override
	        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
	        		if(isMusicOn)
	        			touchDown.play();
	        		Label l = (Label)event.getListenerActor();
	        		font.getData().setScale(font.getScaleX()+0.15f);
	        		LabelStyle s = new LabelStyle(font,Color.DARK_GRAY);
	        		l.setStyle(s);
	        		l.setPosition(l.getX()-0.075f*l.getWidth(), l.getY());
	        		return true;
	        	}
	        	@Override
	        	 public void touchUp(InputEvent event, float x, float y, int pointer, int button){
	        			Label l = (Label)event.getListenerActor();
	        			font.getData().setScale(font.getScaleX()-0.15f);
	        			LabelStyle s = new LabelStyle(font,Color.WHITE);
	        			l.setStyle(s);			
	        			l.setPosition(l.getX()+0.075f*l.getWidth(), l.getY());	
	        			// Titles and the menu label move left and values and the again label move
	        			// right, each by a full screen width, which reverses their slide-in.
	        			timeL.addAction(Actions.moveTo(timeL.getX()-displayWidth, timeL.getY(), 0.3f));
	        			moveL.addAction(Actions.moveTo(moveL.getX()-displayWidth, moveL.getY(), 0.3f));
	        			scoreL.addAction(Actions.moveTo(scoreL.getX()-displayWidth, scoreL.getY(), 0.3f));
	        			timeMeanL.addAction(Actions.moveTo(timeMeanL.getX()+displayWidth, timeMeanL.getY(), 0.3f));
	        			moveMeanL.addAction(Actions.moveTo(moveMeanL.getX()+displayWidth, moveMeanL.getY(), 0.3f));
	        			scoreMeanL.addAction(Actions.moveTo(scoreMeanL.getX()+displayWidth, scoreMeanL.getY(), 0.3f));
	        			menuL.addAction(Actions.moveTo(menuL.getX()-displayWidth, menuL.getY(), 0.3f));
	        			againL.addAction(Actions.moveTo(againL.getX()+displayWidth, againL.getY(), 0.3f));
		        		// update() runs once the 0.3-second slide-out has finished.
		        		new Timer().scheduleTask(new Timer.Task(){
							@Override
							public void run() {
								// Casts the current screen, so this relies on the game still
								// showing a GameScreen when the task runs.
								GameScreen screen = (GameScreen)game.getScreen();
								screen.update();
							}
		        		},0.3f);
	        	 }
	        });
		
		   	// Labels are added after the cards and doors, so they are drawn on top of the closed
		   	// doors.
		   	stage.addActor(timeL);
	        stage.addActor(moveL);
	        stage.addActor(scoreL);
	        stage.addActor(timeMeanL);
	        stage.addActor(moveMeanL);
	        stage.addActor(scoreMeanL);
	        stage.addActor(againL);
	        stage.addActor(menuL);
		
	        if(isMusicOn)
		   		dorsClosedSound.play();
			// Closes the doors: each grows from zero width back to half the screen and fades from
			// grey back to white, while the right door moves back to the centre line.
			dor1.addAction(Actions.parallel(Actions.color(Color.WHITE,1f,Interpolation.exp5In),Actions.sizeTo(displayWidth/2,dor1.getHeight(),1f)));
			dor2.addAction(Actions.parallel(Actions.color(Color.WHITE,1f,Interpolation.exp5In),Actions.sizeTo(displayWidth/2,dor2.getHeight(),1f),
					Actions.moveTo(displayWidth/2, 0f, 1f)));
			// The doors close in one second, so the first label starts at 1.5 seconds; the rows
			// then follow every 0.25 seconds, alternating title and value, each with a click sound
			// when it lands.
			timeL.addAction(Actions.delay(1.5f,Actions.sequence(Actions.moveTo(timeL.getX()+displayWidth, timeL.getY(), 0.25f), Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
						touchDown.play();
				}
			}))));
			timeMeanL.addAction(Actions.delay(1.75f,Actions.sequence(Actions.moveTo(timeMeanL.getX()-displayWidth, timeMeanL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
						touchDown.play();
				}
			}))));
			moveL.addAction(Actions.delay(2f,Actions.sequence(Actions.moveTo(moveL.getX()+displayWidth, moveL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
							touchDown.play();
				}
			}))));
			moveMeanL.addAction(Actions.delay(2.25f,Actions.sequence(Actions.moveTo(moveMeanL.getX()-displayWidth, moveMeanL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
							touchDown.play();
				}
			}))));
			scoreL.addAction(Actions.delay(2.5f,Actions.sequence(Actions.moveTo(scoreL.getX()+displayWidth, scoreL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
							touchDown.play();
				}
			}))));
			scoreMeanL.addAction(Actions.delay(2.75f,Actions.sequence(Actions.moveTo(scoreMeanL.getX()-displayWidth, scoreMeanL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
							touchDown.play();
				}}))));
	
			menuL.addAction(Actions.delay(3.15f,Actions.sequence(Actions.moveTo(menuL.getX()+displayWidth, menuL.getY(), 0.25f),Actions.run(new Runnable(){
				public void run(){
					if(isMusicOn)
							touchDown.play();
				}
			}))));
			// The again label arrives together with the menu label and plays no sound.
			againL.addAction(Actions.delay(3.15f,(Actions.moveTo(againL.getX()-displayWidth, againL.getY(), 0.25f))));
	}	
			
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {		
	    // This screen comes first in the multiplexer so keyDown sees the back key, and because
	    // every method here returns false the stage still gets the event.
	    InputMultiplexer multiplexer=new InputMultiplexer(this,stage);
		Gdx.input.setInputProcessor(multiplexer);
		// Keeps the Android back key from closing the app, so keyDown can handle it instead.
		Gdx.input.setCatchBackKey(true);
		// Settings are read on every show, so a difficulty, board size or sound change takes
		// effect on the next board.
		if(mSettings.contains("complexity"))
			complexity = mSettings.getInteger("complexity");
			if(mSettings.contains("mapsize"))
				mapSize = mSettings.getInteger("mapsize");
			if(mSettings.contains("isMusicOn"))
				isMusicOn = mSettings.getBoolean("isMusicOn");
			
			// Grids are columns by rows: 12 cards are 3x4, 24 are 4x6 and 40 are 5x8.
			switch(mapSize){
				case 12: 	layoutParam[0] = 3;layoutParam[1] = 4;	break;
				case 24: 	layoutParam[0] = 4;layoutParam[1] = 6;	break;
				case 40: 	layoutParam[0] = 5;layoutParam[1] = 8;	break;
				default: break;
			}
		// The grid gets one card width less than the display, and gaps are a tenth of a card. With
		// a 1080x1920 display and 12 cards: cardSize 270, gap 27, w1 = 864, h1 = 1161, x = 108 and
		// y = 379 + 1161 - 270 = 1270.
		cardSize = displayWidth/(layoutParam[0]+1);
		int[] countColor = new int[20];
		int w1 = cardSize*layoutParam[0]+(cardSize/10)*(layoutParam[0]-1);
		int h1 = cardSize*layoutParam[1]+(cardSize/10)*(layoutParam[1]-1);
		int x = (displayWidth-w1)/2;
		// y is the bottom edge of the top row; each later row is placed one card plus one gap
		// lower.
		int y = (displayHeight-h1)/2+h1-cardSize;
		int cardIndex = 0;
		float n = 0f;
		  for (int i = 0;i<layoutParam[1];i++){
		      int y1 = y-(cardSize+(cardSize/10))*i;
		      for (int k = 0;k<layoutParam[0];k++){
		      int x1 = x +(cardSize+(cardSize/10))*k;
		      // New card actors are made on every show, since hide() takes the old ones off the
		      // stage.
		      cards[cardIndex] = new actor(images[0]);
		      cards[cardIndex].cardIndex = cardIndex;
		      cards[cardIndex].setSize(cardSize, cardSize);
		      // Each card starts shifted right by twice the grid width, which is off screen (1836
		      // in the 1080-pixel example), and then slides to its slot.
		      cards[cardIndex].setPosition(w1*2+x1,y1);
		      cards[cardIndex].addListener(listner);
		      stage.addActor(cards[cardIndex]);
		   	 // Cards fly in one after another, 0.05 seconds apart, starting two seconds after
		   	 // show.
		   	 cards[cardIndex].addAction(Actions.delay(2f+n, Actions.moveTo(x1, y1, 0.3f)));
		   	 n=n+0.05f;
		      boolean check = true;
			  // Rejection sampling: it draws a pair id in [0, mapSize/2) until it finds one used
			  // fewer than two times. Since there are mapSize cards and mapSize/2 ids, each id
			  // ends up on exactly two cards, though the last cards may need many draws.
			  do{
			        int rand = (int) (Math.random() * mapSize/2);
			            // Each branch maps a drawn value r to front image images[r+1] and
			            // imageIndex r; countColor has room for the 20 ids of the 40-card board.
			            if(rand == 0 && countColor[0]<2){
			            	cards[cardIndex].imageFront = images[1];
			            	cards[cardIndex].imageIndex = 0;
			            	countColor[0]++;
			            	check = false;
			            }
			            else
			                if(rand == 1 && countColor[1]<2){
			                	cards[cardIndex].imageFront = images[2];
				            	cards[cardIndex].imageIndex = 1;
			                    countColor[1]++;
			                    check = false;
			                }
			                else
			                    if(rand == 2 && countColor[2]<2){
			                    	cards[cardIndex].imageFront = images[3];
					            	cards[cardIndex].imageIndex = 2;
			                        countColor[2]++;
			                        check = false;
			                    }
			                     else
			                        if(rand == 3 && countColor[3]<2){
			                        	cards[cardIndex].imageFront = images[4];
						            	cards[cardIndex].imageIndex = 3;
			                            countColor[3]++;
			                            check = false;			                       
			                        }
			                        else
			                           if(rand == 4 && countColor[4]<2){
			                        	   cards[cardIndex].imageFront = images[5];
							            	cards[cardIndex].imageIndex = 4;
			                               countColor[4]++;
			                               check = false;
			                             }
			                               
			                            else
			                               if(rand == 5 && countColor[5]<2){
			                            	   cards[cardIndex].imageFront = images[6];
									            cards[cardIndex].imageIndex = 5;
			                                   countColor[5]++;
			                                   check = false;
			                               }
			                                
			                                else
			                                   if(rand == 6 && countColor[6]<2){
			                                	   cards[cardIndex].imageFront = images[7];
											      cards[cardIndex].imageIndex = 6;
			                                       countColor[6]++;
			                                       check = false;
			                                    }
			                                   
			                                    else
			                                        if(rand == 7 && countColor[7]<2){
			                                        	cards[cardIndex].imageFront = images[8];
												    	cards[cardIndex].imageIndex = 7;
			                                            countColor[7]++;
			                                            check = false;
			                                        }
			                                        
			                                        else
			                                            if(rand == 8 && countColor[8]<2){
			                                            	cards[cardIndex].imageFront = images[9];
													    	cards[cardIndex].imageIndex = 8;
			                                                countColor[8]++;
			                                                check = false;
			                                            }
			                                         
			                                            else
			                                                if(rand == 9 && countColor[9]<2){
			                                                	cards[cardIndex].imageFront = images[10];
															    cards[cardIndex].imageIndex = 9;
			                                                    countColor[9]++;
			                                                    check = false;
			                                                }
			                                                
			                                                else
			                                                    if(rand == 10 && countColor[10]<2){
			                                                    	cards[cardIndex].imageFront = images[11];
																	cards[cardIndex].imageIndex = 10;
			                                                        countColor[10]++;
			                                                        check = false;
			                                                    }
			                                                    
			                                                    else
			                                                        if(rand == 11 && countColor[11]<2){
			                                                        	cards[cardIndex].imageFront = images[12];
																		 cards[cardIndex].imageIndex = 11;
			                                                            countColor[11]++;
			                                                            check = false;
			                                                        }
			                                                        
			                                                        else
			                                                            if(rand == 12 && countColor[12]<2){
			                                                            	 cards[cardIndex].imageFront = images[13];
																			 cards[cardIndex].imageIndex = 12;
			                                                                countColor[12]++;
			                                                                check = false;
			                                                            }
			                                                             else
			                                                                if(rand == 13 && countColor[13]<2){
			                                                                	 cards[cardIndex].imageFront = images[14];
																				 cards[cardIndex].imageIndex = 13;
			                                                                    countColor[13]++;
			                                                                    check = false;
			                                                                }
			                                                                 else
			                                                                    if(rand == 14 && countColor[14]<2){
			                                                                      	 cards[cardIndex].imageFront = images[15];
																					 cards[cardIndex].imageIndex = 14;
			                                                                        countColor[14]++;
			                                                                        check = false;
			                                                                    }
			                                                                     else
			                                                                        if(rand == 15 && countColor[15]<2){
			                                                                        	 cards[cardIndex].imageFront = images[16];
																						 cards[cardIndex].imageIndex = 15;
			                                                                            countColor[15]++;
			                                                                            check = false;
			                                                                    			}
			                                                                     					else
			                                                                       					 if(rand == 16 && countColor[16]<2){
			                                                        								cards[cardIndex].imageFront = images[17];
																									 cards[cardIndex].imageIndex = 16;
			                                                                            countColor[16]++;
			                                                                            check = false;
			                                                                    				}
			                                                                     					else
			                                                                       					 if(rand == 17 && countColor[17]<2){
			                                                                							cards[cardIndex].imageFront = images[18];
																									 cards[cardIndex].imageIndex = 17;
			                                                                            countColor[17]++;
			                                                                            check = false;
			                                                                    				}
			                                                                     					else
			                                                                       					 if(rand == 18 && countColor[18]<2){
			                                                                       						cards[cardIndex].imageFront = images[19];
																									 cards[cardIndex].imageIndex = 18;
			                                                                            countColor[18]++;
			                                                                            check = false;
			                                                                    			}
			                                                                     					else
			                                                                       					 if(rand == 19 && countColor[19]<2){
			                                                                       						cards[cardIndex].imageFront = images[20];
																									 cards[cardIndex].imageIndex = 19;
			                                                                            countColor[19]++;
			                                                                            check = false;
			                                                                    			}
				}while(check);
				cardIndex++;
				}
		  }
		// The doors start closed, each covering half of the screen.
		dor1 = new dors(dor1Texture);
		dor2 = new dors(dor2Texture);
		dor1.setSize(displayWidth/2, displayHeight);
		dor2.setSize(displayWidth/2, displayHeight);
		dor1.setPosition(0f, 0f);
		dor2.setPosition(displayWidth/2, 0f);
		stage.addActor(dor1);
		stage.addActor(dor2);
		// The overlay starts fully opaque, because an actor's default colour is opaque white, and
		// fades out over 0.35 seconds, giving a fade in from the previous screen.
		screenSwitchActor = new dors(screenSwitchTexture);
    	screenSwitchActor.setSize(displayWidth, displayHeight);
    	screenSwitchActor.setPosition(0,0);
    	stage.addActor(screenSwitchActor);
    	screenSwitchActor.addAction(Actions.sequence(Actions.color(new Color(1f, 1f, 1f, 0f),0.35f),Actions.removeActor()));
		// After 0.8 seconds the left door shrinks toward the left edge and darkens; the open sound
		// fires as soon as this group starts.
		dor1.addAction(Actions.delay(0.8f,Actions.parallel(Actions.color(new Color(0.4f, 0.4f, 0.4f, 1f),1f,Interpolation.exp5),
				Actions.sizeTo(0f,dor1.getHeight(),1f),Actions.run(new Runnable(){
					public void run(){
						if(isMusicOn)
					   	 	dorsOpendSound.play();
						}
				}))));
		// The right door shrinks while moving right by its starting width, so it collapses toward
		// the right edge.
		dor2.addAction(Actions.delay(0.8f,Actions.parallel(Actions.color(new Color(0.4f, 0.4f, 0.4f, 1f),1f,Interpolation.exp5),
				Actions.sizeTo(0f,dor2.getHeight(),1f),Actions.moveBy(dor2.getWidth(), 0f, 1f))));
	}	
	
	@Override
	public void dispose() {
		// gameAtlas is the same Texture object as game.mainAtlas, so this also releases the atlas
		// the game holds.
		spriteBatch.dispose();
		gameAtlas.dispose();
		font.dispose();
		dorsOpendSound.dispose();
		dorsClosedSound.dispose();
		touchDown.dispose();
		cardsFlip.dispose();
		stage.dispose();
	}
	
	/**
	 * Deals a new board on the existing card actors after the again label; it keeps the layout and
	 * settings from show() and starts from closed doors left by gameEnd().
	 */
	public void update(){
	counter = 0;
	moveCounter = 0;
	gameEndCounter = 0;
	timer = 0;
	timerCounter = 0f;
	int[] countColor = new int[20];
	int w1 = cardSize*layoutParam[0]+(cardSize/10)*(layoutParam[0]-1);
	int h1 = cardSize*layoutParam[1]+(cardSize/10)*(layoutParam[1]-1);
	int x = (displayWidth-w1)/2;
	int y = (displayHeight-h1)/2+h1-cardSize;
	int cardIndex = 0;
	float n = 0f;
	  for (int i = 0;i<layoutParam[1];i++){
	      int y1 = y-(cardSize+(cardSize/10))*i;
	      for (int k = 0;k<layoutParam[0];k++){
	      int x1 = x +(cardSize+(cardSize/10))*k;
	      // Turns every card face down and clickable again; imageFront is replaced by the dealing
	      // loop below.
	      cards[cardIndex].imageShow = images[0];
	      cards[cardIndex].setTouchable(Touchable.enabled);
	      cards[cardIndex].cardIndex = cardIndex;
	      cards[cardIndex].setPosition(w1*2+x1,y1);
	      // Actor.addListener does not add a listener that is already registered, so cards that
	      // still hold the listener are not double-registered.
	      cards[cardIndex].addListener(listner);
		  // Cards fly in from the right as in show(), but start after 1.5 seconds instead of 2.
		  cards[cardIndex].addAction(Actions.delay(1.5f+n, Actions.moveTo(x1, y1, 0.3f)));
	      n=n+0.05f;
	      boolean check = true;
		  do{
		        // Same pairing by rejection sampling as in show(), with a fresh countColor so each
		        // id is again used exactly twice.
		        int rand = (int) (Math.random() * mapSize/2);
		            if(rand == 0 && countColor[0]<2){
		            	cards[cardIndex].imageFront = images[1];
		            	cards[cardIndex].imageIndex = 0;
		            	countColor[0]++;
		            	check = false;
		            }
		            else
		                if(rand == 1 && countColor[1]<2){
		                	cards[cardIndex].imageFront = images[2];
			            	cards[cardIndex].imageIndex = 1;
		                    countColor[1]++;
		                    check = false;
		                }
		                else
		                    if(rand == 2 && countColor[2]<2){
		                    	cards[cardIndex].imageFront = images[3];
				            	cards[cardIndex].imageIndex = 2;
		                        countColor[2]++;
		                        check = false;
		                    }
		                     else
		                        if(rand == 3 && countColor[3]<2){
		                        	cards[cardIndex].imageFront = images[4];
					            	cards[cardIndex].imageIndex = 3;
		                            countColor[3]++;
		                            check = false;			                       
		                        }
		                        else
		                           if(rand == 4 && countColor[4]<2){
		                        	   cards[cardIndex].imageFront = images[5];
						            	cards[cardIndex].imageIndex = 4;
		                               countColor[4]++;
		                               check = false;
		                             }
		                               
		                            else
		                               if(rand == 5 && countColor[5]<2){
		                            	   cards[cardIndex].imageFront = images[6];
								            cards[cardIndex].imageIndex = 5;
		                                   countColor[5]++;
		                                   check = false;
		                               }
		                                
		                                else
		                                   if(rand == 6 && countColor[6]<2){
		                                	   cards[cardIndex].imageFront = images[7];
										      cards[cardIndex].imageIndex = 6;
		                                       countColor[6]++;
		                                       check = false;
		                                    }
		                                   
		                                    else
		                                        if(rand == 7 && countColor[7]<2){
		                                        	cards[cardIndex].imageFront = images[8];
											    	cards[cardIndex].imageIndex = 7;
		                                            countColor[7]++;
		                                            check = false;
		                                        }
		                                        
		                                        else
		                                            if(rand == 8 && countColor[8]<2){
		                                            	cards[cardIndex].imageFront = images[9];
												    	cards[cardIndex].imageIndex = 8;
		                                                countColor[8]++;
		                                                check = false;
		                                            }
		                                         
		                                            else
		                                                if(rand == 9 && countColor[9]<2){
		                                                	cards[cardIndex].imageFront = images[10];
														    cards[cardIndex].imageIndex = 9;
		                                                    countColor[9]++;
		                                                    check = false;
		                                                }
		                                                
		                                                else
		                                                    if(rand == 10 && countColor[10]<2){
		                                                    	cards[cardIndex].imageFront = images[11];
																cards[cardIndex].imageIndex = 10;
		                                                        countColor[10]++;
		                                                        check = false;
		                                                    }
		                                                    
		                                                    else
		                                                        if(rand == 11 && countColor[11]<2){
		                                                        	cards[cardIndex].imageFront = images[12];
																	 cards[cardIndex].imageIndex = 11;
		                                                            countColor[11]++;
		                                                            check = false;
		                                                        }
		                                                        
		                                                        else
		                                                            if(rand == 12 && countColor[12]<2){
		                                                            	 cards[cardIndex].imageFront = images[13];
																		 cards[cardIndex].imageIndex = 12;
		                                                                countColor[12]++;
		                                                                check = false;
		                                                            }
		                                                             else
		                                                                if(rand == 13 && countColor[13]<2){
		                                                                	 cards[cardIndex].imageFront = images[14];
																			 cards[cardIndex].imageIndex = 13;
		                                                                    countColor[13]++;
		                                                                    check = false;
		                                                                }
		                                                                 else
		                                                                    if(rand == 14 && countColor[14]<2){
		                                                                      	 cards[cardIndex].imageFront = images[15];
																				 cards[cardIndex].imageIndex = 14;
		                                                                        countColor[14]++;
		                                                                        check = false;
		                                                                    }
		                                                                     else
		                                                                        if(rand == 15 && countColor[15]<2){
		                                                                        	 cards[cardIndex].imageFront = images[16];
																					 cards[cardIndex].imageIndex = 15;
		                                                                            countColor[15]++;
		                                                                            check = false;
		                                                                    			}
		                                                                     					else
		                                                                       					 if(rand == 16 && countColor[16]<2){
		                                                        								cards[cardIndex].imageFront = images[17];
																								 cards[cardIndex].imageIndex = 16;
		                                                                            countColor[16]++;
		                                                                            check = false;
		                                                                    				}
		                                                                     					else
		                                                                       					 if(rand == 17 && countColor[17]<2){
		                                                                							cards[cardIndex].imageFront = images[18];
																									 cards[cardIndex].imageIndex = 17;
		                                                                            countColor[17]++;
		                                                                            check = false;
		                                                                    				}
		                                                                     					else
		                                                                       					 if(rand == 18 && countColor[18]<2){
		                                                                       						cards[cardIndex].imageFront = images[19];
																									 cards[cardIndex].imageIndex = 18;
		                                                                            countColor[18]++;
		                                                                            check = false;
		                                                                    			}
		                                                                     					else
		                                                                       					 if(rand == 19 && countColor[19]<2){
		                                                                       						cards[cardIndex].imageFront = images[20];
																									 cards[cardIndex].imageIndex = 19;
		                                                                            countColor[19]++;
		                                                                            check = false;
		                                                                    			}
			}while(check);
			cardIndex++;
			}
	  }

		// The doors open straight away here, with no delay, because gameEnd() has already closed
		// them.
		dor1.addAction(Actions.parallel(Actions.color(new Color(0.4f, 0.4f, 0.4f, 1f),1f,Interpolation.exp5),
				Actions.sizeTo(0f,dor1.getHeight(),1f),Actions.run(new Runnable(){
					@Override
					public void run(){
							if(isMusicOn)
								dorsOpendSound.play();
					}
				})));
		// dor2 is half the screen wide again after closing, so moving by its width takes it to the
		// right edge as it shrinks.
		dor2.addAction(Actions.parallel(Actions.color(new Color(0.4f, 0.4f, 0.4f, 1f),1f,Interpolation.exp5),
				Actions.sizeTo(0f,dor2.getHeight(),1f),Actions.moveBy(dor2.getWidth(), 0f, 1f)));
		}	
	
	
	@Override
	public void hide() {
		// The result labels are removed only once a board has been finished. gameEnd() builds them
		// one second after the last pair, so on the first board they may not exist yet.
		if(gameEndCounter == mapSize && timeL != null){
			timeL.remove();
			timeMeanL.remove();
			moveL.remove();							
			moveMeanL.remove();
			scoreL.remove();
			scoreMeanL.remove();
			menuL.remove();
			againL.remove();
		}
		// Counters and the timer are cleared so a later show() starts a clean board; the cards and
		// doors leave the stage because show() creates new ones.
		counter = 0;
		moveCounter = 0;
		gameEndCounter = 0;
		timer = 0;
		timerStart = false;
		timerCounter = 0f;				
		dor1.remove();
		dor2.remove();
		for(int i = 0; i<mapSize; i++)
				cards[i].remove();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {			
	}

	@Override
	public boolean keyDown(int keycode) {
		// The back key fades to opaque and switches to the first screen, the same transition as
		// the menu label.
		if(keycode == Keys.BACK){
			screenSwitchActor = new dors(screenSwitchTexture);
	    	screenSwitchActor.setSize(displayWidth, displayHeight);
	    	screenSwitchActor.setPosition(0,0);
	    	screenSwitchActor.setColor(new Color(1f, 1f, 1f, 0f));
	    	stage.addActor(screenSwitchActor);
	    	screenSwitchActor.addAction(Actions.sequence(Actions.color(new Color(1f, 1f, 1f, 1f),0.35f),Actions.run(new Runnable(){
	    		@Override
	    		public void run(){
	    		game.setScreen(game.firstScreen);
	    		}
	    	}),Actions.removeActor()));
		}
		// Returning false lets the multiplexer pass the key on to the stage as well.
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
	return false;
					
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled (float amountX, float amountY) {
		return false;
	}

	/**
	 * Pointer events return false so the multiplexer passes them to the stage, where the card and
	 * label listeners handle them.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

}
