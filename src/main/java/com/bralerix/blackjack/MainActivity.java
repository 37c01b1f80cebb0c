/*
 * Runs one blackjack table on a watch screen: a shuffled 52-card deck is dealt into player and
 * dealer hands, swipes and double taps drive the player's turn, the dealer then draws to 17, and
 * the outcome updates a stored bank. After onCreate, the WatchViewStub inflation callback finds
 * the views, cuts the card sprite sheet into 52 bitmaps and shows the bid fragment. Removing that
 * fragment resets the table, reshuffles, deals and calls startGame. Play ends in checkGameOver,
 * which calls loadGameOverFragment to settle the bet, show an outcome screen and, after a delay,
 * ask for the next bid. Hand totals and card lists live in fields that initCardDeck resets for
 * each hand, while the bet and bank are static fields that carry over between hands.
 */
package com.bralerix.blackjack;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cards.Deck;

import fragments.BaseFragment;
import fragments.BaseFragmentActivity;
import fragments.FragBid;

import game_over_screens.BlackJack;
import game_over_screens.Busted;
import game_over_screens.Lose;
import game_over_screens.Push;
import game_over_screens.Win;

import java.util.ArrayList;
import java.util.Random;

import utils.Butils;

/**
 * Each hand runs through waitForPlayerBet, dealGame, startGame, the player's gestures, dealerTurn
 * and loadGameOverFragment, which loops back to waitForPlayerBet; several of these steps run later
 * through Handler.postDelayed.
 */
public class MainActivity extends BaseFragmentActivity {


    /**
     * A card's points come from its value ordinal in deck.fullDeck: ordinal ACE (12) is an ace,
     * ordinals 8 to 11 score this constant, and lower ordinals score ordinal + 2, so ordinal 3
     * scores 5 and ordinal 7 scores 9.
     */
    public static final int FACE_CARD_VALUE 				= 10;
    /**
     * Delays in milliseconds: the outcome screen appears 1000 ms after the hand ends, the next bid
     * screen 2000 ms after, and the dealer's draws and a double down's card each wait 1500 ms.
     */
    public static final int TIME_DELAY_LOAD_GAME_OVER_SCREEN 		= 1000;
    public static final int TIME_DELAY_DEAL_NEXT_CARD 	    		= 1500;
    public static final int TIME_DELAY_GAME_OVER_SCREEN 	    	= 2000;
    /**
     * Selects the side in drawACard, calculateAceValue, recalculateHand and checkGameOver; most of
     * these treat any value other than DEALER as the player.
     */
    public final static int DEALER 							= 5;
    public final static int PLAYER 							= 7;
    public final static int PLAYER_BLACKJACK 				= 2;
    /**
     * Outcome screens are created once and reused; waitForPlayerBet's remove listener takes all
     * five off before the next deal.
     */
    final Lose fragLost = new Lose();
    final BlackJack fragBlackjack = new BlackJack();
    final Busted fragBusted = new Busted();
    final Win fragWin = new Win();
    final Push fragPush = new Push();
    /**
     * Outcome codes stored in gameOutcome and passed to loadGameOverFragment; their values differ
     * from one another, so each equality test in settlement and screen selection matches just one
     * code.
     */
    public final static int PLAYER_WIN 						= 0;
    public final static int PLAYER_LOSE 					= 1;
    public final static int PLAYER_PUSH 					= 3;
    public final static int PLAYER_BUSTED 					= 6;
    public final static int DEALER_BLACKJACK 				= 4;
    /**
     * Card numbers 0 to 51 index both deck.fullDeck and deckOfCardImage, so one number gives a
     * card's value and its picture.
     */
    public static Deck deck   = Deck.REGULAR;
    public final static int BLACKJACK            			= 21;
    private LinearLayout backgroundLayout;
    /**
     * Public and static, so other classes can reach it; onCreate and calculatePlayersWinnings set
     * it back to 0.
     */
    public static int playerBetAmount 						= 0;
    /**
     * Running totals: an ace adds 11 when that keeps the total at 21 or under, otherwise 1, and
     * aces counted as 11 are tallied in playerAcesAtMaxValue and dealerAcesAtMaxValue so
     * recalculateHand can lower them later.
     */
    private int playerCardCount 							= 0;
    private int playerCardCountSplit 						= 0;
    private int dealerCardCount 							= 0;
    /**
     * Cards dealt into each hand; the double-down gesture requires exactly 2, and createCardImage
     * uses these counts for each new card's left margin.
     */
    private int playerNumberOfCards 						= 0;
    private int playerNumberOfCardsSplit 					= 0;
    private int dealerNumberOfCards							= 0;
    /**
     * Set the first time loadGame runs, so the bid screen opens from there once; later bids come
     * from loadGameOverFragment.
     */
    private boolean isBidMenu								= false;
    /**
     * currentPlayerHandPosition 0 means the main hand and any other value the split hand; a stay
     * swipe moves on to the next hand until the position reaches playerNumberOfHands, which stays
     * 0 unless a split adds one.
     */
    private int playerNumberOfHands 						= 0;
    private int currentPlayerHandPosition 					= 0;
    /**
     * Ordinal of the ace in the card value enum, compared against mValue.ordinal().
     */
    public final static int ACE 		    				= 12;
    // Row numbers of the image have 13 cards values 2-10,JACK,QUEEN,KING,ACE
    private WatchViewStub stub;

    // Card Deck Setup List<Cards>
    private Bitmap[] deckOfCardImage   					= new Bitmap[52];
    /**
     * Numbers 0 to 51, shuffled in place by initCardDeck before being copied into
     * cardDeckShuffled.
     */
    private int[] cardPositionInDeck 					= new int[52];
    /**
     * Cards still in the deck for this hand; a card is picked by random index and removed by
     * drawACard, so no card is dealt twice in one hand.
     */
    private ArrayList<Integer> cardDeckShuffled 		= new ArrayList<Integer>();
    /**
     * ImageButtons of every card dealt to the main hand, the first two included; checkGameOver
     * treats a size of 2 as a two-card hand when testing for blackjack.
     */
    private ArrayList<ImageButton> playersCardList 		= new ArrayList<ImageButton>();
    private ArrayList<ImageButton> playersCardListSplit = new ArrayList<ImageButton>();
    private ArrayList<ImageButton> dealerCardList 		= new ArrayList<ImageButton>();
    /**
     * Card numbers of the main hand in deal order; entries 0 and 1 feed btnPlayerCard1 and
     * btnPlayerCard2.
     */
    private ArrayList<Integer> playerSelectedCardsPosition 			= new ArrayList<Integer>();
    private ArrayList<Integer> playerSelectedCardsPositionSplit 	= new ArrayList<Integer>();
    /**
     * Dealer card numbers in deal order; entry 0 is the hole card, drawn face down until
     * showDealerHand reveals it.
     */
    private ArrayList<Integer> dealerCards 					= new ArrayList<Integer>();
    private int playerAcesAtMaxValue 						= 0;
    private int dealerAcesAtMaxValue 						= 0;
    /**
     * Public static views written by updateView; assigned when the stub inflates.
     */
    public static TextView bankTextView;
    public static TextView betTextView;
    private TextView textPlayerCardCount;
    private TextView textPlayerSplitCardCount;
    private TextView textDealerCardCount;
    private LinearLayout layoutCardCount;
    private LinearLayout layoutDealerCardCount;
    /**
     * Null until the stub inflates; table gestures reach the game only through the touch listener
     * set on this view.
     */
    private FrameLayout eventTouchLayer;
    private View.OnTouchListener tableGestures;
    private RelativeLayout playerHandSplitLayout;
    private RelativeLayout playerHandSplitCards;
    private RelativeLayout playerHandLayout;
    private RelativeLayout dealerHandLayout;
    private ImageButton btnPlayerCard1;
    private ImageButton btnPlayerCard2;
    private ImageView dealerCard1;
    private ImageView dealerCard2;
    /**
     * Float because a blackjack pays 2.5 times the bet, so an odd bet leaves a half unit;
     * updateView shows it truncated to int.
     */
    public static float playerBankAmount 					= 0;
    /**
     * Y position of dealer cards: -50 while the hole card is down and 0 once showDealerHand
     * reveals it.
     */
    private int dealerCardOffset 							= -50;
    /**
     * Outcome code of the finished hand, -1 until loadGameOverFragment sets it;
     * calculatePlayersWinnings pays out from it.
     */
    private int gameOutcome 								= -1;
    /**
     * Defaults that loadGame replaces with the sprite sheet's size split into 13 columns and 4
     * rows.
     */
    int frameWidthCard 									   = 71;
    int frameHeightCard  								   = 96;
    Bitmap bmpDeckSpriteSheet;
    int xStart 											   = 0;
    int yStart 											   = 0;
    /**
     * Sheet layout: 13 frames per row, 52 in total, so 4 rows.
     */
    int framesInRowsX 									   = 13;
    int totalFrames   									   = 52;

    private GestureDetector gestureDetector;//For Gesture touch event
    ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat mDetector;

    @Override
    public int getFragmentContainerId() {
        return R.id.frFragContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The bet starts at 0 for the new activity, while the bank is read through Butils, which
        // calculatePlayersWinnings writes to after each hand.
        playerBetAmount = 0;
        playerBankAmount = Butils.getCurrentBankAmount(this);

        // Only data is reset here; the table views do not exist until the stub inflates.
        initCardDeck();

        // Both detectors are fed by tableGestures once it is attached; setTableListeners swaps in
        // a fresh gestureDetector each time it attaches it.
        gestureDetector = new GestureDetector(this, new GestureListener());
        scaleDetector = new ScaleGestureDetector(this,new ScaleListener());

        stub = findViewById(R.id.watch_view_stub_main);

        mDetector = new GestureDetectorCompat(this,new GestureDoubleTap());


        // eventTouchLayer is still null here, so this call only registers the inflation listener.
        setTableListeners();

    }

    private void setTableListeners() {
        // Once the stub has inflated, this starts the table's gestures for the hand just dealt;
        // a double down, dealerTurn and loadGameOverFragment stop them. The detector is new, since
        // a double down stops them before its second tap is lifted.
        if (eventTouchLayer != null) {
            gestureDetector = new GestureDetector(this, new GestureListener());
            eventTouchLayer.setOnTouchListener(tableGestures);
        }
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                // Looked up inside the callback because until the stub has inflated, findViewById
                // finds none of these views.
                textPlayerCardCount = stub.findViewById(R.id.textPlayerCardCount);
                textPlayerSplitCardCount = stub.findViewById(R.id.textPlayerCardCountSplit);
                textDealerCardCount = stub.findViewById(R.id.textDealerCardCount);
                btnPlayerCard1 = findViewById(R.id.button_main_player_card_1);
                btnPlayerCard2 = findViewById(R.id.button_main_player_card_2);
                playerHandSplitLayout = findViewById(R.id.layout_main_player_hand_wrap_split);
                playerHandSplitCards = findViewById(R.id.layout_main_player_hand_split);
                playerHandLayout = findViewById(R.id.layout_main_player_hand);
                dealerHandLayout = findViewById(R.id.layout_main_dealer_hand);
                dealerCard1 = findViewById(R.id.computer_player_card_1);
                dealerCard2 = findViewById(R.id.computer_player_card_2);
                bankTextView = findViewById(R.id.textWon);
                betTextView = findViewById(R.id.textBetAmount);
                layoutDealerCardCount = findViewById(R.id.layoutDealerCardCount);
                backgroundLayout = findViewById(R.id.bgContainer);
                layoutCardCount = findViewById(R.id.layoutPlayerCardCount);
                eventTouchLayer = findViewById(R.id.frFragContainerWraper);

                // The background resource is picked from Butils.backgroundList by the index Butils
                // reports for this context.
                backgroundLayout.setBackgroundResource(Butils.backgroundList[Butils.getCurrentBackgroundNumber(MainActivity.this)]);

                bmpDeckSpriteSheet = BitmapFactory.decodeResource(getResources(),
                        R.drawable.cardsnew);

                // clearTableView hides the layout's placeholder cards and counts before loadGame
                // opens the first bid.
                clearTableView();
                loadGame();

                // Built here but not attached; startGame calls setTableListeners, which sets it on
                // eventTouchLayer once a hand is dealt.
                tableGestures = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // The scale detector sees every event first; only the gesture detector's
                        // result decides whether the touch is consumed.
                        scaleDetector.onTouchEvent(event);
                        // be sure to call the gestureDetector
                        // since if it does not consume the event
                        // onFling will not work
                        return gestureDetector.onTouchEvent(event);
                    }
                };


            }
        });
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            Boolean splitEnabled = false;
            if (splitEnabled)
            {
                float scale = detector.getScaleFactor();

                Log.e("Scale", "Scaling: "+scale);

                if(playerHandSplitLayout.getVisibility() == View.GONE)
                {

                    playersCardListSplit.add(playersCardList.get(1));
                    playersCardList.remove(1);
                    playerHandLayout.removeViewAt(1);

                    if (deck.fullDeck.get(playerSelectedCardsPosition.get(1)).mValue.ordinal() == ACE)
                    {
                        if (deck.fullDeck.get(playerSelectedCardsPosition.get(0)).mValue.ordinal() == ACE)
                        {
                            playerCardCount -= 1;
                        }
                        else
                        {
                            playerCardCount -= 11;
                        }

                        playerCardCountSplit += 11;
                    }
                    else if (deck.fullDeck.get(playerSelectedCardsPosition.get(1)).mValue.ordinal() >= 8)
                    {
                        playerCardCount -= FACE_CARD_VALUE;
                        playerCardCountSplit += FACE_CARD_VALUE;
                    }
                    else
                    {

                        playerCardCount -= deck.fullDeck.get(playerSelectedCardsPosition.get(1)).mValue.ordinal() + 2;
                        playerCardCountSplit += deck.fullDeck.get(playerSelectedCardsPosition.get(1)).mValue.ordinal() + 2;

                    }

                    playerNumberOfCards--;
                    playerNumberOfCardsSplit++;
                    textPlayerSplitCardCount.setVisibility(View.VISIBLE);
                    updateView();

                    ImageButton newCard = playersCardListSplit.get(0);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    newCard.setLayoutParams(lp);
                    ((ViewGroup.MarginLayoutParams) newCard.getLayoutParams()).topMargin= 1;
                    newCard.setPadding(0, 0, 0, 0);
                    ((ViewGroup.MarginLayoutParams) newCard.getLayoutParams()).leftMargin = 0;

                    playerHandSplitCards.addView(playersCardListSplit.get(0));

                    playerHandSplitLayout.setVisibility(View.VISIBLE);
                    playerNumberOfHands++;

                }
            }

            return true;
        }

    }


    /**
     * Must run before initCardDeck in a new hand: it hides the last hand's extra cards through
     * playersCardList and dealerCardList, which initCardDeck then replaces with empty lists. The
     * views stay in their layouts, only hidden.
     */
    private void clearTableView() {
        textDealerCardCount.setVisibility(View.GONE);
        textPlayerCardCount.setVisibility(View.GONE);
        textPlayerSplitCardCount.setVisibility(View.GONE);
        // The bitmap is cleared and the face-down background restored so the last hand's revealed
        // hole card no longer shows.
        dealerCard1.setImageBitmap(null);
        dealerCard1.setVisibility(View.GONE);
        dealerCard2.setVisibility(View.GONE);
        dealerCardOffset = -50;
        btnPlayerCard1.setVisibility(View.GONE);
        btnPlayerCard2.setVisibility(View.GONE);
        dealerCard1.setBackgroundResource(R.drawable.card_dealer_face_down);
        layoutDealerCardCount.setVisibility(View.GONE);
        dealerCard1.setY(dealerCardOffset);
        dealerCard2.setY(dealerCardOffset);

        for (int i = 0; i < playersCardList.size(); i++) {
            playersCardList.get(i).setVisibility(View.GONE);
        }

        for (int i = 0; i < dealerCardList.size(); i++) {
            dealerCardList.get(i).setVisibility(View.GONE);
        }

    }
    /**
     * Needs dealGame first: it reads entries 0 and 1 of playerSelectedCardsPosition and entry 1 of
     * dealerCards, and would throw on shorter lists.
     */
    private void showTableView() {
        layoutCardCount.setVisibility(View.VISIBLE);
        textPlayerCardCount.setVisibility(View.VISIBLE);
        textDealerCardCount.setVisibility(View.VISIBLE);
        dealerCard1.setVisibility(View.VISIBLE);
        dealerCard2.setVisibility(View.VISIBLE);
        btnPlayerCard1.setVisibility(View.VISIBLE);
        btnPlayerCard2.setVisibility(View.VISIBLE);
        btnPlayerCard1.setImageBitmap(deckOfCardImage[playerSelectedCardsPosition.get(0)]);
        btnPlayerCard2.setImageBitmap(deckOfCardImage[playerSelectedCardsPosition.get(1)]);
        // Dealer card 1 is the hole card, so it gets the face-down drawable while card 2 shows its
        // face.
        dealerCard1.setBackgroundResource(R.drawable.card_dealer_face_down);
        dealerCard2.setImageBitmap(deckOfCardImage[dealerCards.get(1)]);
        updateView();

    }

    /**
     * Resets per-hand totals, counters and lists, then builds a freshly shuffled 52-card list for
     * dealGame to draw from.
     */
    private void initCardDeck()
    {


        playerAcesAtMaxValue 						= 0;
        dealerAcesAtMaxValue 						= 0;
        playerCardCount 							= 0;
        playerCardCountSplit 						= 0;
        dealerCardCount 							= 0;
        dealerNumberOfCards							= 0;
        playerNumberOfCards 						= 0;
        playerNumberOfCardsSplit 					= 0;
        dealerCardOffset 	= -50;
        gameOutcome 								= -1;

        cardPositionInDeck 					= new int[52];
        cardDeckShuffled 					= new ArrayList<Integer>();
        playerSelectedCardsPosition 		= new ArrayList<Integer>();
        dealerCards 						= new ArrayList<Integer>();
        dealerCardList 						= new ArrayList<ImageButton>();
        playersCardList 					= new ArrayList<ImageButton>();
        // One slot, indexed by currentPlayerHandPosition; true allows one double down this hand.
        isDoubleDownAnOption             	= new boolean[1];
        playerNumberOfHands                 = 0;
        isDoubleDownAnOption[0]             = true;

        for (int pos = 0; pos < 52 ; pos++)
        {
            cardPositionInDeck[pos] = pos;
        }

        // Two Fisher-Yates passes over the same array; the result is still a permutation of 0 to
        // 51.
        shuffleArray(cardPositionInDeck);
        shuffleArray(cardPositionInDeck);

        // Copied into an ArrayList so drawn cards can be removed.
        for (int i = 0; i < cardPositionInDeck.length; i++) {
            cardDeckShuffled.add(cardPositionInDeck[i]);

        }
    }

    // Implementing Fisher-Yates shuffle
    static void shuffleArray(int[] ar)
    {
        // Walks from the last slot down to 1 and swaps each slot with a random slot at or below
        // it; a new Random is made per call.
        Random rnd = new Random();
        for (int i = ar.length - 1; i > 0; i--)
        {
            int index = rnd.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }

    /**
     * Runs on each stub inflation: cuts the sprite sheet into deckOfCardImage, then opens the bid
     * screen if it has not been shown yet.
     */
    private void loadGame() {

        dealerCard1.setY(dealerCardOffset);
        dealerCard2.setY(dealerCardOffset);
        
        //Setting Dimensions of the card
        frameWidthCard = bmpDeckSpriteSheet.getWidth() / framesInRowsX;
        frameHeightCard = bmpDeckSpriteSheet.getHeight() / 4;

        for (int i = 0; i < totalFrames; i++) {
            // Frame i sits at column i % 13 and row i / 13; frame 27 comes from column 1, row 2.
            xStart = i % framesInRowsX * frameWidthCard;
            yStart = i/framesInRowsX * frameHeightCard;

            // Each frame is drawn into its own ARGB_8888 bitmap so it can be shown without the
            // rest of the sheet.
            Bitmap bmFrame = Bitmap.createBitmap(frameWidthCard, frameHeightCard,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmFrame);
            Rect src = new Rect(xStart, yStart, xStart + frameWidthCard, yStart +
                    frameHeightCard);
            Rect dst = new Rect(0, 0, frameWidthCard, frameHeightCard);
            canvas.drawBitmap(bmpDeckSpriteSheet, src, dst, null);

            deckOfCardImage[i] = bmFrame;

        }
        if (!isBidMenu)
        {
            isBidMenu = true;
            waitForPlayerBet();

        }

    }

    /**
     * Deals player, player, dealer, dealer; the dealer's first card becomes dealerCards entry 0,
     * the hole card. The returned views are not added to layouts here; showTableView shows these
     * four through the fixed card views.
     */
    private void dealGame() {


        //Dealer: Dealing first Card unknown, then face up
        //Player: Dealing face up cards
        createCardImage(PLAYER);
        createCardImage(PLAYER);
        createCardImage(DEALER);
        createCardImage(DEALER);
    }

    /**
     * playerCardPos is an index into cardDeckShuffled, not a card number; the card number found
     * there is recorded for the side, scored, and then removed from the deck.
     */
    private void drawACard( int player, int playerCardPos )
    {
        if( player == DEALER )
        {
            dealerCards.add(cardDeckShuffled.get(playerCardPos));

            if( deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() == ACE )
            {
                //Aces give the player an option of 1 or 11.
                calculateAceValue(DEALER);
            }
            else if (deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() >= 8)
            {
                dealerCardCount += FACE_CARD_VALUE;
            }
            else
            {

                dealerCardCount += deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() + 2 ;
            }
            dealerNumberOfCards++;
        }
        else //Current Player
            {

            // A player card goes to the main hand at position 0 and to the split hand otherwise.
            if (currentPlayerHandPosition == 0)
            {
                playerSelectedCardsPosition.add(cardDeckShuffled.get(playerCardPos));

                if (deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() == ACE)
                {
                    //Aces give the player an option of 1 or 11.
                    calculateAceValue(PLAYER);
                }
                else if (deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() >= 8)
                {
                    playerCardCount += FACE_CARD_VALUE;
                }
                else {
                    playerCardCount += deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal()+2 ;
                }
                playerNumberOfCards++;
            } else {

                playerSelectedCardsPositionSplit.add(cardDeckShuffled.get(playerCardPos));

                if (deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() == ACE) {
                    //Aces give the player an option of 1 or 11.
                    calculateAceValue(PLAYER);
                }
                else if (deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() >= 8)
                {
                    playerCardCountSplit += FACE_CARD_VALUE;
                }
                else
                {
                    playerCardCountSplit += deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.ordinal() + 2 ;
                }
                playerNumberOfCardsSplit++;
            }
        }
        Log.e("Card", "00 Value: " + deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mValue.toString());
        Log.e("Card", "11 Color: " + deck.fullDeck.get(cardDeckShuffled.get(playerCardPos)).mColor.toString());

        // The int argument selects ArrayList.remove(int), removing by index; this must come last
        // since the lines above still read the card at that index.
        cardDeckShuffled.remove(playerCardPos);
    }

    /**
     * Counts an ace as 11 when the hand stays at 21 or under, else as 1. With the dealer at 9 the
     * ace makes 20 and dealerAcesAtMaxValue becomes 1; at 15 it makes 16.
     */
    private void calculateAceValue(int player)
    {
        if (player == DEALER)
        {

            if (dealerCardCount + 11 <= BLACKJACK)
            {
                dealerCardCount+=11;
                dealerAcesAtMaxValue++;
            }
            else {
                dealerCardCount++;
            }

        }
        else
        {

            if (currentPlayerHandPosition == 0)
            {
                if (playerCardCount + 11 <= BLACKJACK) {
                    playerCardCount+=11;
                    playerAcesAtMaxValue++;
                } else {
                    playerCardCount++;
                }
            }
            else
            {
                if (playerCardCountSplit + 11 <= BLACKJACK)
                {
                    playerCardCountSplit+=11;
                    playerAcesAtMaxValue++;
                }
                else
                {
                    playerCardCountSplit++;
                }
            }
        }



    }

    /**
     * Order matters: the bet is animated in, touch is attached through setTableListeners, the
     * dealt cards are shown, then checkGameOver(PLAYER) settles a hand already decided by a
     * two-card 21 on either side.
     */
    private void startGame() {


        loadBet();

        setTableListeners();

        showTableView();

        checkGameOver(PLAYER);

    }

    /**
     * A new bid fragment is made per hand; its remove listener starts the next hand.
     */
    private void waitForPlayerBet() {

        Log.e("HelloWorld", "WaitForPlayerBet");
        FragBid fragBid = new FragBid();
        fragBid.setOnRemoveListener(new BaseFragment.OnRemoveFragment() {
            @Override
            public void onRemove() {
                // Takes off whichever outcome screen was shown for the last hand before dealing.
                removeFragment(fragWin);
                removeFragment(fragPush);
                removeFragment(fragBlackjack);
                removeFragment(fragLost);
                removeFragment(fragBusted);
                // clearTableView must come before initCardDeck, which must come before dealGame,
                // since dealGame draws from the new list.
                clearTableView();
                initCardDeck();
                dealGame();
                startGame();
            }
        });
        addFragment(fragBid);

    }

    /**
     * Random index into the cards left; Random.nextInt needs a positive bound, so the list must
     * not be empty, and initCardDeck refills it to 52 for each hand.
     */
    public int getCardPosition() {
        Random rnd = new Random();
        return rnd.nextInt(cardDeckShuffled.size());
    }


    /**
     * Slides the bet panel 50 px right and up by its parent's height over 700 ms, and keeps it
     * there through setFillAfter.
     */
    public void lostBet()
    {
        final RelativeLayout layoutBet = findViewById(R.id.layoutBet);
        layoutBet.setVisibility(View.VISIBLE);
        final TextView txtViewBet = findViewById(R.id.textBetAmount);
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, 50,
                TranslateAnimation.RELATIVE_TO_PARENT, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, -1);
        mAnimation.setDuration(700);
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtViewBet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimation.setInterpolator(new LinearInterpolator());
        layoutBet.setAnimation(mAnimation);

    }


    /**
     * Slides the bet panel in from 50 px to the right and 70% of the parent's height lower, to its
     * layout position, over 500 ms.
     */
    public void loadBet()
    {
        final RelativeLayout layoutBet = findViewById(R.id.layoutBet);
        layoutBet.setVisibility(View.VISIBLE);
        final TextView txtViewBet = findViewById(R.id.textBetAmount);
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 50,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.7f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0);
        mAnimation.setDuration(500);
        mAnimation.setFillAfter(true);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtViewBet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimation.setInterpolator(new LinearInterpolator());
        layoutBet.setAnimation(mAnimation);

    }


    /**
     * Table gestures: swipe left opens the menu, swipe up stays, swipe down draws a card, and a
     * double tap doubles down.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum vertical travel in px for stay and draw; the left swipe uses its own 100 px
         * distance plus the velocity threshold.
         */
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;
        private static final int SWIPE_MAX_OFF_PATH = 250;

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            Log.e("DoubleTap", "DoubleTap: " );
            // Double down: doubles the bet, then deals one card and hands over to the dealer
            if(currentPlayerHandPosition == 0)
            {
                // Allowed only with two cards totalling 9 to 11 and the option still open; since
                // an ace counts 1 when 11 would pass 21, one more card lifts 11 to at most 21, so
                // the drawn card cannot bust the hand.
                if (playerNumberOfCards == 2 &&
                        playerCardCount >= 9 && playerCardCount <= 11 &&
                        isDoubleDownAnOption[currentPlayerHandPosition])
                {
                    // With a bet of 10, another 10 is taken from the bank and the bet becomes 20.
                    playerBankAmount -= playerBetAmount;
                    playerBetAmount += playerBetAmount;
                    updateView();
                    isDoubleDownAnOption[currentPlayerHandPosition] = false;
                    // Touch is removed at once so no swipe can act during the delay before the
                    // card is dealt.
                    eventTouchLayer.setOnTouchListener(null);

                    Handler handler = new Handler();
                    // After the delay the one card is dealt, which runs checkGameOver(PLAYER), and
                    // then the dealer plays.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealPlayerCard();
                            dealerTurn();
                        }
                    }, TIME_DELAY_DEAL_NEXT_CARD);
                }
            }
            else
            {
                if (playerNumberOfCardsSplit == 2 &&
                        playerCardCountSplit >= 9 && playerCardCountSplit <= 11 &&
                        isDoubleDownAnOption[currentPlayerHandPosition])
                {
                    playerBetAmount += playerBetAmount;
                    playerBankAmount -= playerBetAmount;
                    updateView();
                    isDoubleDownAnOption[currentPlayerHandPosition] = false;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealPlayerCard();
                            dealerTurn();
                        }
                    }, TIME_DELAY_DEAL_NEXT_CARD);
                }
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            if (e1.getX() - e2.getX() > 100 && // right to left swipe
                    Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) // speed at which swipe occurs
            {
                Intent i = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(i);
                MainActivity.this.finish();
                result = true;
            }
            else if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE) {
                Log.e("Touch", "Stay Dealer start to play");
                // With one hand, position 0 already equals playerNumberOfHands 0, so the first
                // stay starts the dealer; with a split, the first stay moves play to the split
                // hand.
                if (currentPlayerHandPosition >= playerNumberOfHands)
                {
                    dealerTurn();
                    // The dealer's count panel replaces the player's while the dealer plays.
                    layoutDealerCardCount.setVisibility(View.VISIBLE);
                    layoutCardCount.setVisibility(View.GONE);
                }
                else
                {
                    currentPlayerHandPosition++;
                }
                result = true;
            }
            else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE) {
                Log.e("Touch", "Dealing Player Card");
                // Draws one card into the hand in play; checkGameOver then ends the hand on a
                // bust.
                dealPlayerCard();
                result = true;
            }
            return result;
        }

    }

    /**
     * Starts or continues the dealer's play with input off: the hole card is revealed first, then
     * a total of 17 or more settles the hand and a lower one starts addDealerCard.
     */
    private void dealerTurn()
    {
        eventTouchLayer.setOnTouchListener(null);

        showDealerHand();

        if (dealerCardCount >= 17)
        {
            checkGameOver(DEALER);
        }
        else
        {
            textDealerCardCount.setText(String.valueOf(dealerCardCount));
            addDealerCard();
        }
    }

    /**
     * Draws a random card for the side, builds its ImageButton and records the card; the caller
     * adds the view to a layout when needed.
     */
    private ImageButton createCardImage(int player)
    {
        int playerCardPos = getCardPosition();

        ImageButton newCard = new ImageButton(this);
        // The image is looked up before drawACard, which removes the entry at playerCardPos.
        newCard.setImageBitmap(deckOfCardImage[cardDeckShuffled.get(playerCardPos)]);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        newCard.setLayoutParams(lp);

        ((ViewGroup.MarginLayoutParams) newCard.getLayoutParams()).topMargin= 1;
        newCard.setPadding(0, 0, 0, 0);
        if (player == DEALER)
        {

            // Dealer cards take the dealer's current y offset, so a card drawn after the reveal
            // sits at 0.
            newCard.setY(dealerCardOffset);
            newCard.setY(dealerCardOffset);
            // The margin uses the count before drawACard increments it, so the first dealer card
            // gets 15 px and the third 45 px.
            int leftMargin = (dealerNumberOfCards+1)*15;
            ((ViewGroup.MarginLayoutParams) newCard.getLayoutParams()).leftMargin = leftMargin;
            drawACard(DEALER, playerCardPos);
            dealerCardList.add(newCard);
        }
        else //PLAYER
        {

            // Same spacing for the player: with two cards already dealt, the third lands at 45 px.
            int leftMargin = (playerNumberOfCards+1)*15;
            ((ViewGroup.MarginLayoutParams) newCard.getLayoutParams()).leftMargin = leftMargin;
            drawACard(PLAYER, playerCardPos);
            if (currentPlayerHandPosition == 0)
            {
                playersCardList.add(newCard);

            }
            else
            {
                playersCardListSplit.add(newCard);
            }
        }

        return newCard;
    }

    /**
     * Draws one dealer card every TIME_DELAY_DEAL_NEXT_CARD ms, rescheduling itself while the
     * total is under 17, then settles through checkGameOver(DEALER).
     */
    private void addDealerCard()
    {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The check below reads the total before recalculateHand; if an ace at 11 pushes
                // it past 21, checkGameOver(DEALER) lowers it and, when it falls under 17, calls
                // dealerTurn to draw again.
                dealerHandLayout.addView(createCardImage(DEALER));

                if (dealerCardCount < 17)
                {
                    addDealerCard();
                }
                else
                {
                    checkGameOver(DEALER);
                }
            }
        }, TIME_DELAY_DEAL_NEXT_CARD);



    }

    /**
     * The new card goes into the layout of the hand in play, then checkGameOver(PLAYER) checks for
     * a bust or 21.
     */
    private void dealPlayerCard()
    {
        if(currentPlayerHandPosition == 0)
        {
            playerHandLayout.addView(createCardImage(PLAYER));

            checkGameOver(PLAYER);
        }
        else
        {
            playerHandSplitCards.addView(createCardImage(PLAYER));

            checkGameOver(PLAYER);
        }

    }

    /**
     * Lowers aces from 11 to 1 while the total is over 21. Player at 20 with one ace at 11 draws a
     * 5: 25 becomes 15 and playerAcesAtMaxValue drops to 0.
     */
    private void recalculateHand(int currentPlayer)
    {
        if (currentPlayer == PLAYER) {
            while (playerAcesAtMaxValue > 0 && playerCardCount > BLACKJACK) {
                playerCardCount -= 10;
                playerAcesAtMaxValue--;
            }

        }
        else if (currentPlayer == DEALER)
        {
            while (dealerAcesAtMaxValue > 0 &&  dealerCardCount > BLACKJACK)
            {
                dealerCardCount -= 10;
                dealerAcesAtMaxValue--;
            }
        }

    }

    /**
     * Settles the hand if it is decided for the given side; the player side may let play continue,
     * while the dealer side always ends with an outcome or another dealerTurn.
     */
    private void checkGameOver( int currentPlayer)
    {
        if ((playerCardCount != BLACKJACK && playersCardList.size() == 2)
                || dealerCardCount == BLACKJACK || dealerCardList.size() == 2)
        {

        }

        // Totals are adjusted for aces at 11 before any comparison.
        recalculateHand(currentPlayer);

        Log.e("*********", "isGameOver PLAYER" + playerCardCount);
        Log.e("*********", "isGameOver   dealer" + dealerCardCount);

        textDealerCardCount.setText(String.valueOf(dealerCardCount));

        Log.e("*********", "isGameOver PLAYER playerAcesAtMaxValue" + playerAcesAtMaxValue);
        if (currentPlayer != DEALER)
        {
            Log.e("*********", "isGameOver PLAYER" + playerCardCount);
            // Over 21 after recalculateHand is a bust.
            if( playerCardCount > BLACKJACK )
            {
                loadGameOverFragment(PLAYER_BUSTED);
            }
            else
            {
                // A two-card 21 is blackjack unless the dealer's total, hole card included, is
                // also 21, which makes a push.
                if( playerCardCount == BLACKJACK && playersCardList.size() == 2 )
                {
                    if (dealerCardCount != BLACKJACK) {
                        loadGameOverFragment(PLAYER_BLACKJACK);
                    } else if (dealerCardCount == BLACKJACK) {
                        loadGameOverFragment(PLAYER_PUSH);
                    }
                }
                else if (dealerCardCount == BLACKJACK)
                {
                    // The dealer's total includes the hole card, so a dealer 21 ends the hand as a
                    // loss as soon as it is checked.
                    loadGameOverFragment(PLAYER_LOSE);
                }
                // Reached on every player check that is not a bust; an undecided hand continues
                // with this count shown.
                textPlayerCardCount.setText(String.valueOf(playerCardCount));
            }

        }
        else if (currentPlayer == DEALER)
        {
            textDealerCardCount.setText(String.valueOf(dealerCardCount));

            Log.e("*********", "isGameOver DEALER: " + dealerCardCount);
            Log.e("*********", "isGameOver DEALER aces: " + dealerAcesAtMaxValue);
            Log.e("*********", "isGameOver DEALER Aces: " + dealerCardCount);

            // Dealer over 21 after lowering aces: the player wins.
            if (dealerCardCount > BLACKJACK)
            {
                loadGameOverFragment(PLAYER_WIN);
            }
            else if (dealerCardCount == BLACKJACK && playerCardCount != BLACKJACK)
            {
                loadGameOverFragment(PLAYER_LOSE);
            }
            else if (dealerCardCount >= 17)
            {
                // From 17 to 21 the totals are compared; both at 21 falls through to here and is a
                // push.
                if (playerCardCount == dealerCardCount)
                {
                    loadGameOverFragment(PLAYER_PUSH);
                }
                else if (playerCardCount > dealerCardCount)
                {
                    gameOutcome = PLAYER_WIN;
                    // A winning two-card 21 pays as blackjack.
                    if (playerCardCount == BLACKJACK && playersCardList.size() == 2)
                        loadGameOverFragment(PLAYER_BLACKJACK);
                    else
                        loadGameOverFragment(PLAYER_WIN);

                    calculatePlayersWinnings();
                }
                else
                {
                    loadGameOverFragment(PLAYER_LOSE);
                }
            }
            else
            {
                    // Under 17 after lowering aces, such as 26 lowered to 16, so the dealer draws
                    // again.
                    dealerTurn();
            }
        }
    }

    /**
     * Ends the hand: stores the outcome, stops input, reveals the hole card, settles the bank at
     * once, and queues the outcome screen at 1000 ms and the next bid at 2000 ms.
     */
    private void loadGameOverFragment( final int gameOutcome)
    {

        // The parameter shadows the field, hence the explicit this.
        this.gameOutcome = gameOutcome;

        eventTouchLayer.setOnTouchListener(null);

        showDealerHand();

        Handler handlerLoad = new Handler();
        handlerLoad.postDelayed(new Runnable() {
            @Override
            public void run() {
                if( gameOutcome == PLAYER_BUSTED )
                {
                    addFragment(fragBusted);
                }
                else if( gameOutcome == PLAYER_BLACKJACK )
                {
                    addFragment(fragBlackjack);
                }
                else if( gameOutcome == PLAYER_PUSH )
                {
                    addFragment(fragPush);
                }
                else if (gameOutcome == PLAYER_LOSE)
                {
                    addFragment(fragLost);
                }
                else if( gameOutcome == PLAYER_WIN )
                {
                    addFragment(fragWin);
                }
                else if(gameOutcome == DEALER_BLACKJACK)
                {
                    addFragment(fragLost);
                }
            }
        }, TIME_DELAY_LOAD_GAME_OVER_SCREEN);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitForPlayerBet();
            }
        }, TIME_DELAY_GAME_OVER_SCREEN);
        // Settles before either delayed screen runs, so the bank shown under them is already
        // updated.
        calculatePlayersWinnings();

    }

    /**
     * Reveals the hole card and lowers all dealer cards to y 0; it acts only while the dealer
     * holds exactly two cards, as on the first dealerTurn call.
     */
    private void showDealerHand()
    {
        if (dealerCards.size() == 2)
        {
            dealerCard1.setImageBitmap(deckOfCardImage[dealerCards.get(0)]);
            dealerCardOffset = 0;
            dealerCard1.setY(dealerCardOffset);
            dealerCard2.setY(dealerCardOffset);

            for (int i = 0; i < dealerCardList.size(); i++) {
                dealerCardList.get(i).setY(dealerCardOffset);

            }

        }
    }

    /**
     * Pays out from gameOutcome and the current bet, then stores the bank, clears the bet and
     * updates the view. With a bet of 10, a win adds 20, a blackjack 25 and a push 10; any other
     * outcome adds nothing and plays lostBet.
     */
    private void calculatePlayersWinnings()
    {
        if( gameOutcome == PLAYER_WIN )
        {
            playerBankAmount += (playerBetAmount*2);
        }
        else if( PLAYER_BLACKJACK == gameOutcome )
        {
            playerBankAmount += (playerBetAmount*2.5);
        }
        else if( PLAYER_PUSH == gameOutcome )
        {
            playerBankAmount += playerBetAmount;
        }
        else if( DEALER_BLACKJACK == gameOutcome )
        {
            playerBankAmount += playerBetAmount;
        }
        else
        {
            lostBet();
            Log.e("WINNINGS", "LOSE: "+gameOutcome);

        }

        Log.e("WINNINGS", "GAME OUTCOME: "+gameOutcome);
        Log.e("WINNINGS", "GAME OUTCOME bank amount: "+playerBankAmount);
        // Stored through Butils, which onCreate reads back.
        Butils.storeCurrentBankAmount(this, playerBankAmount);
        playerBetAmount = 0;

        final TextView txtViewBet = findViewById(R.id.textBetAmount);
        final RelativeLayout layoutBet = findViewById(R.id.layoutBet);
        layoutBet.setVisibility(View.GONE);
        txtViewBet.setVisibility(View.GONE);

        // Shows the player's count panel when the player's total is strictly higher, else the
        // dealer's, so a tie shows the dealer's.
        if(playerCardCount > dealerCardCount)
        {
            layoutDealerCardCount.setVisibility(View.GONE);
            layoutCardCount.setVisibility(View.VISIBLE);
        }
        else
        {
            layoutDealerCardCount.setVisibility(View.VISIBLE);
            layoutCardCount.setVisibility(View.GONE);
        }

        updateView();

    }

    /**
     * Copies the bet, bank and all three totals into their views; call it after changing any of
     * them.
     */
    private void updateView()
    {

        betTextView.setText(String.valueOf(playerBetAmount));
        // The bank is truncated for display, so 12.5 shows as 12.
        bankTextView.setText(String.valueOf((int)playerBankAmount));

        textPlayerCardCount.setText(String.valueOf(playerCardCount));
        textPlayerSplitCardCount.setText(String.valueOf(playerCardCountSplit));

        textDealerCardCount.setText(String.valueOf(dealerCardCount));

    }


    public class GestureDoubleTap extends GestureDetector.SimpleOnGestureListener {



        @Override
        public boolean onDoubleTap(MotionEvent e) {

            Log.e("DoubleTap", "DoubleTap: " );
            if(currentPlayerHandPosition == 0)
            {
                if (playerNumberOfCards == 2 &&
                        playerCardCount >= 9 && dealerCardCount <= 11)
                {
                    playerBetAmount += playerBetAmount;
                    playerBankAmount -= playerBetAmount;
                }
            }
            else
            {
                if (playerNumberOfCardsSplit == 2 &&
                        playerCardCountSplit >= 9 && dealerCardCount <= 11)
                {
                    playerBetAmount += playerBetAmount;
                    playerBankAmount -= playerBetAmount;
                }
            }

            return true;
        }

    }

    /**
     * Declared here but created in initCardDeck, which onCreate calls before any gesture can read
     * it.
     */
    private boolean[] isDoubleDownAnOption;

}
