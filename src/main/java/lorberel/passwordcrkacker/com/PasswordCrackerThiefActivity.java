/*
 * Runs a four-digit code-guessing game. A background task draws a secret of four random digits,
 * builds clues about it, then shows one random clue as a toast every 7 to 9 seconds until it is
 * cancelled. Each tap on a digit button moves that digit up by one and compares all four buttons
 * with the secret. A match shows a dialog and plays a siren. The dialog's button cancels any
 * running clue task and starts a new one, so each round gets a fresh secret. Theme music loops
 * from creation, pauses in onPause and resumes in onRestart.
 */
package lorberel.passwordcrkacker.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class PasswordCrackerThiefActivity extends Activity {
	
	AsyncTask<Void,Void,Void> cluesThread = null;
	/**
	 * Volatile because the background task replaces the list while the UI thread reads it for
	 * toasts.
	 */
	volatile ArrayList<String> clues = new ArrayList<String>();
	private MediaPlayer mPlayer = null; 
	Random r = new Random();
	public int d1;
	public int d2;
	public int d3;
	public int d4;
	public int[] s = new int [4];

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
				
		mPlayer = MediaPlayer.create(this, R.raw.pcttheme);
		if (mPlayer != null)
		{			
			mPlayer.setLooping(true);
			mPlayer.start();
		}
		
		showMsg (R.string.introMsg, R.string.goButton);
    }
	
	@Override
    public void onPause() {
        //always good practice to handle the case where there's no MediaPlayer
        if (mPlayer != null) {
            //check to see something is currently playing
            if (mPlayer.isPlaying()) {
                //pause (rather than stop or release) the player as it's not our intention to end playback
                mPlayer.pause();
            }
        }
        if (cluesThread != null) {
        	// Cancelling with interruption wakes the task from its sleep, so its loop sees
        	// isCancelled and ends.
        	cluesThread.cancel(true);
        }
        super.onPause();
    }
	
	@Override
	public void onRestart() {
	    super.onRestart();
	    if (mPlayer != null) {
            //check to see nothing is currently playing
            if (!mPlayer.isPlaying()) {
                //resume the paused playback
                mPlayer.start();
            }
        }
	    // A new task also draws a new secret, so coming back to the activity changes the code to
	    // guess.
	    cluesThread = new ShowClues().execute();
	    
	}

	@Override
	public void onDestroy() {
	    if (mPlayer != null)
	    {
	        mPlayer.release();
	    }	    
	    if (cluesThread != null) {
        	cluesThread.cancel(true);
        }
	    super.onDestroy();
	}

	private void generatePassNClues()
	{	
		d1 = r.nextInt(10);
		d2 = r.nextInt(10);
		d3 = r.nextInt(10);
		d4 = r.nextInt(10);
		// Digits 3, 0, 7, 5 give 3075.
		int password = d1*1000+d2*100+d3*10+d4;
		
		String[] allClues = getResources().getStringArray(R.array.clues);
		// Filled aside, then swapped in whole: a toast on the UI thread never sees a half-filled list.
		ArrayList<String> clues = new ArrayList<String>();
    	clues.add (allClues[d4%2]); // clue chosen by the parity of the last digit
    	// Gives an upper bound in [password, 9999]. For 3075 the number lies in 3075..9999. The
    	// bound passed to nextInt is at least 1, since password is at most 9999.
    	clues.add (allClues[2] + " " + (r.nextInt(10000-password)+password)); 
    	// Gives a lower bound in [0, password]. For 3075 the number lies in 0..3075.
    	clues.add (allClues[3] + " " + r.nextInt(password+1)); 
    	clues.add (allClues[4] + " " + d3); 
    	// Counts the odd digits, from 0 to 4. For 3075 the count is 3.
    	clues.add (allClues[5] + " " + ((d1%2)+(d2%2)+(d3%2)+(d4%2))); 
    	clues.add (d2 == d3 ? allClues[6] : allClues[7]); 
    	clues.add (d1 == d4 ? allClues[8] : allClues[9]); 
    	this.clues = clues;

	}
	
	public void resetTyped(View v)
	{
		showMsg (R.string.resetMsg, R.string.goButton);		
	}
	
	public void passwordTyped(View v)
	{
		Button b = (Button) v;
		// Cycles the tapped digit, so 9 wraps to 0. The button's text must parse as an integer.
		b.setText(Integer.toString((Integer.valueOf(b.getText().toString())+1)%10));

		Button[] digitButtons = new Button[4];
		digitButtons[0]=findViewById(R.id.d1);
		digitButtons[1]=findViewById(R.id.d2);
		digitButtons[2]=findViewById(R.id.d3);
		digitButtons[3]=findViewById(R.id.d4);
        int[] digits = {d1, d2, d3, d4};
        
        // check solution
        boolean solved = true;
        for (int i=0; i<digits.length; i++) {
        	// Stays true only if every button shows its secret digit. After the first mismatch, &&
        	// skips the rest.
        	solved = solved && Integer.toString(digits[i]).contentEquals(digitButtons[i].getText());
        }
              
        if (solved) {
        	// display message and play the police sound
        	showMsg (R.string.solutionMsg, R.string.goButton);
        	MediaPlayer siren = MediaPlayer.create(this, R.raw.pctpolice);
        	if (siren != null)
        	{			
        		// The siren is not kept in a field, so it releases itself once playback ends.
        		siren.setOnCompletionListener(MediaPlayer::release);
        		siren.start();
        	}
        }
	}
	
	public void showMsg (int msg, int button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
		  .setCancelable(false)
		  .setPositiveButton(button, new DialogInterface.OnClickListener () {
			  @Override
			  public void onClick (DialogInterface dialog, int id) {
				  if (cluesThread != null) {
					  cluesThread.cancel(true);
				  }
				  cluesThread = new ShowClues().execute();				 
			  }
		  });
		builder.show();
	}
	
	private class ShowClues extends AsyncTask<Void,Void,Void> {
   	     @Override
   	     protected void onProgressUpdate(Void... params) {
			 // Runs on the UI thread and picks any clue from the list most recently set.
			 Toast.makeText(getApplicationContext(), clues.get(r.nextInt(clues.size())), Toast.LENGTH_LONG).show();
	     }
   	     
   	     @Override
   	     protected Void doInBackground(Void... params) {   	    	 
   	    	 generatePassNClues();
   	    	 while(true) {
				 // Checked before each toast. An interrupt during the sleep is swallowed, and the
				 // next pass stops the loop here.
				 if (isCancelled()) break;				    	    	
   	    		 publishProgress();
   	    		 try {
   	    			 Thread.sleep(r.nextInt(2000)+7000); //update from 7-9 sec
   	    		 } catch (InterruptedException e){}	    			 
   	    	 }	
	    	 return null;
  		}
	}
}
