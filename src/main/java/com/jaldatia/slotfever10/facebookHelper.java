/*
 * Connects a C++ game to the Facebook Android SDK through static methods that all work against the
 * activity held in myActivity. connectFacebook opens or reuses the active session with the
 * user_friends permission. It then calls batchRequestUserInfo, which sends a /me request and a
 * friends request in one batch, and both callbacks fill one shared JSON object in jsonUser. When
 * the batch completes, that object is serialised and passed to the native connect callback through
 * runOnGLThread. share keeps its arguments in static fields and opens a feed dialog whose outcome
 * goes to the native share callback. The invite, disconnect, list and delete methods report only
 * through toasts or the log.
 */
package com.jaldatia.slotfever10;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Class to support facebook features like login, invite, share using the params from c++ and raise the callbacks as expected by c++ at the end of various functionality.
 */
public class facebookHelper {
	static Facebook facebook ;
	//constants to be passed in functions
	  public static int FACEBOOK_LOGIN = 0;									
	  public static int FACEBOOK_IMG_POST = 4;								
	  public static int FACEBOOK_POST = 0;							
	  /**
	   * Activity used for dialogs, toasts, resources and the runOnGLThread hop. Every method here
	   * dereferences it, directly or in a callback, so it has to be set before any of them is
	   * called.
	   */
	  public static SlotFever myActivity = null;	
	  public static int iResult =0;								
	
	  /**
	   * Filled by share and read later inside its asynchronous session callback, so the dialog
	   * shows the values from the most recent share call.
	   */
	  public static String shareTitle = "";								
	  public static String shareDescription = "";								
	  public static String shareImageUrl = "";
	  
	  /**
	   * Accumulates the connect result across the batch callbacks. Each batch clears it, and it
	   * stays null until a /me response with a user arrives.
	   */
	  public static JSONObject jsonUser = null;							
	
	
	  /**
	   * id must name a plain string resource, because the CharSequence returned by getText is cast
	   * to String. share uses this for both the caption and the link.
	   */
	  public static String getResourceString(int id)
	    {
	       return (String) myActivity.getResources().getText(id);
	    }
	 
	  /**
	   * Deletes an app request by its Graph id with an HTTP DELETE. The toast is shown when the
	   * call completes, whatever the response holds, including an error.
	   */
	  private void deleteRequest(String inRequestId) 
	  {
	    Request request = new Request (
	        Session.getActiveSession(),
	        inRequestId, 
	        null, 
	        HttpMethod.DELETE,
	        new Request.Callback() {
	            public void onCompleted(Response response) {
	            	Toast.makeText(myActivity,"Request deleted",Toast.LENGTH_SHORT).show();
	            }                  
	    }); 
	    Request.executeBatchAsync(request);  
	  }
	  
	  
	  	 
	  
	  /**
	   * allowLoginUI is true here, so a session that is not yet open may start the login flow. The
	   * query is sent only once the callback sees an open session.
	   */
	  public static void getRequestList()
	  {
		Session.openActiveSession(myActivity, true, new Session.StatusCallback() 
		{
	  	          // callback when session changes state
	  			@Override
	  	          public void call(Session session, SessionState state, Exception exception) 
	  	          {
	  	          if (session.isOpened()) 
	  	          {
	  	        	// This is a multi-query. q2 reads the sender ids from q1's result through #q1.
	  	        	// The two entries form one JSON object, the single "q" parameter.
	  	        	String fqlQuery = 
	  	         	        "{'q1':'SELECT request_id,sender_uid,message,data FROM apprequest WHERE recipient_uid=me()', "+
	  	         	        "'q2':'select uid,name from user where uid in (select sender_uid from #q1)'}";
	  	         	Bundle params = new Bundle();
	  	         	// The /fql endpoint takes the whole multi-query object as the single q
	  	         	// parameter of a GET.
	  	         	params.putString("q", fqlQuery);
	  	         	/* make the API call */
	  	         	Request request = new Request(
	  	                                 session,
	  	                                 "/fql",
	  	                                 params,
	  	                                 HttpMethod.GET,
	  	                                 new Request.Callback() {
	  	                                     // The result is only logged and shown in a toast.
	  	                                     // Nothing is parsed and native code is not told.
	  	                                     public void onCompleted(Response response) {
	  	                                    	 Log.i("User Log","Result: " + response.toString());
	  	                                          Toast.makeText(myActivity,response.toString(),Toast.LENGTH_LONG).show();
	  	                                          
	  	                                     }
	  	                                 }
	  	         	                );
	  	         	
	  	         	Request.executeBatchAsync(request);

	  	          }
	  	         	     	        
	  	         }
	  	      });
	  }
	  
	  
	  /**
	   * Login works the same way as in getRequestList: allowLoginUI is true, and the friends
	   * request starts only once the session reports open.
	   */
	  public static void getFriendList()
	  {
		 
		Session.openActiveSession(myActivity, true, new Session.StatusCallback() {
	  	          // callback when session changes state
					@Override
	  	          public void call(Session session, SessionState state, Exception exception) {
	  	          if (session.isOpened()) {
	  	        	Request.newMyFriendsRequest(session, new Request.GraphUserListCallback(){
	  	        			
	  	        			@Override
	  	        			public void onCompleted(List<GraphUser> users,
	  	        					Response response) {
	  	        				// Friend names are only logged. Nothing is returned to the caller, nor on a
	  	        				// failed request, which has no list.
	  	        				if (users == null) return;
	  	        				Iterator<GraphUser> itr = users.iterator();
	  	        				while (itr.hasNext()) {
	  	        					Log.d("User Log",itr.next().getName());	
	  	        				}
	  	        			}
	  	        	}).executeAsync();
	  	        	}
	  	         	     	        
	  	         }
	  	      });
	  }
	  
	 
	  
	  
	
	
	  /**
	   * The arguments are stored in static fields because the dialog is built later, inside the
	   * session callback. With allowLoginUI false, no login screen is offered. The dialog appears
	   * only if the session comes up open, and a failed login gives a toast but no native
	   * callback.
	   */
	  public static void share(String title, String description, String imageUrl)
	  {
		  shareTitle = title;
		  shareDescription = description;
		  shareImageUrl = imageUrl;
		  
		  try 
		  {	        
	          Session.openActiveSession(myActivity, false, new Session.StatusCallback() {
	              @Override
	              public void call(Session session, SessionState state, Exception exception) {
	                  	// The enum constant's toString is its name, so the string test further
	                  	// down matches SessionState.CLOSED_LOGIN_FAILED.
	                  	SessionState ss = session.getState();
	  	                if (session.isOpened()) 
	  	                {
	  	                
	  	                	
	                		Bundle params = new Bundle();
	                        params.putString("name", shareTitle);
	                        params.putString("description", shareDescription);
	                        params.putString("caption", getResourceString(R.string.app_name));
	                        params.putString("link", "https://play.google.com/store/apps/details?id=" + getResourceString(R.string.bundle_name));
	                        params.putString("picture",shareImageUrl);
	 
	                        
	                        WebDialog feedDialog =
	                                new WebDialog.FeedDialogBuilder(myActivity,
	                                        Session.getActiveSession(),
	                                        params)
	                                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
	 
	                                    @Override
	                                    public void onComplete(Bundle values,
	                                            FacebookException error) 
	                                    {
	                                    	// Result code sent to native code: "1" when a post id
	                                    	// came back, and "0" on a cancel or any other error. A
	                                    	// completion with no error and no post_id leaves it as
	                                    	// the empty string, and native code receives that
	                                    	// empty string.
	                                    	String para = "";
	                                    	
	                                        if (error == null) 
	                                        {
	                                            // When the story is posted, report success.
	                                            final String postId = values.getString("post_id");
	                                            if (postId != null) 
	                                            {
	                                            	
	                                            	para = "1";
	                                            }	                                            
	                                        }  
	                                        else if (error instanceof FacebookOperationCanceledException)
	                                        {
	                                        	para = "0";
	                                        }
	                                        else 
	                                        { 
	                                            // Generic, ex: network error
	                                        	para = "0";
	                                        }
	                                        
	                                        // A final copy is needed for the anonymous Runnable.
	                                        // The native call then runs through runOnGLThread
	                                        // instead of inside this listener.
	                                        final String paraCopy = para;
	                            		  	myActivity.runOnGLThread(new Runnable() {
	                            		    public void run() {
	                            		    	platformDependentFbShareCallback(paraCopy);
	                            		    }
	                            		  });
	                                    
	                                    }
	 
	                                })
	                                .build();
	                        
	                        feedDialog.show();
	  	                
	  	                } 
	  	                else if (ss.toString().equals("CLOSED_LOGIN_FAILED")) 
	  	                {
	  	                	Toast.makeText(myActivity, "Please connect facebook first.", Toast.LENGTH_SHORT).show();
	  	                }
	              }
	          });   	 
		  }
		  catch(Exception e)
		  {
			  // Only exceptions thrown while openActiveSession is being started land here. Code
			  // inside the callbacks runs later, outside this try.
			  Log.e("User Log","facebookHelper::share() exception");			 
		  }
	 
	  }
	  
	  
	  /**
	   * Opens a requests dialog for the current session without offering login. Only a sent
	   * request shows feedback, as a toast. Cancels and other dialog errors lead to no action, and
	   * native code is never called.
	   */
	  public static void inviteFriends()
	  {		 
		 
		  Session.openActiveSession(myActivity, false, new Session.StatusCallback() {
	              @Override
	              public void call(Session session, SessionState state, Exception exception) {
	                  	SessionState ss = session.getState();
	  	                if (session.isOpened()) 
	  	                {
	  	                
	                		Bundle params = new Bundle();
	                        params.putString("message", "Try Triple Frenzy Slot and beat the Top 10 winners.");
	  
	                        
	                        WebDialog requestsDialog =
	                        		new WebDialog.RequestsDialogBuilder(myActivity,
	                        				Session.getActiveSession(),
	       	                        		params)
	       	                		.setOnCompleteListener(new WebDialog.OnCompleteListener(){
	                                    @Override
	                                    public void onComplete(Bundle values,
	                                            FacebookException error) 
	                                    {
	                                    	if (error != null) 
	                                    	{
	                                            if (error instanceof FacebookOperationCanceledException) 
	                                            {
	                                              // cancelled by the user: nothing to do
	                                            } 
	                                        } 
	                                        else 
	                                        {
	                                            // The dialog returns the new request id under the
	                                            // "request" key. When that key is absent, nothing
	                                            // was sent and no toast appears.
	                                            final String requestId = values.getString("request");
	                                            if (requestId != null) 
	                                            {
	                                            	Toast.makeText(myActivity,"Request sent",Toast.LENGTH_SHORT).show();
	                                            } 
	                                        }
	                                    }
	                                })
	       	                		.build();	                        
	                        requestsDialog.show();
	  	                } 
	  	                else if (ss.toString().equals("CLOSED_LOGIN_FAILED")) 
	  	                {
	  	                	Toast.makeText(myActivity, "Please connect facebook first to invite your friends.", Toast.LENGTH_SHORT).show();
	  	                }
	              }
	          });  
	  }	  
	  
	  /**
	   * Closes the active session and clears its cached token, so the next connectFacebook finds
	   * no open session and takes its new-session branch. allowLoginUI is false, so no login
	   * screen opens just to disconnect.
	   */
	  public static void disconnectFacebook ()
	  { 
		  Session.openActiveSession(myActivity, false, new Session.StatusCallback() 
		  {
			  	@Override
	            public void call(Session session, SessionState state, Exception exception) 
			  	{
			  		SessionState ss = session.getState();
			  		
			  		// Any state that is not closed counts as connected here, including a session
			  		// that is still opening.
			  		if (!session.isClosed()) 
			  		{		  			
			  			session.closeAndClearTokenInformation();		  			
			  			Toast.makeText(myActivity, "Facebook disconnected successfully", Toast.LENGTH_SHORT).show();
	  	            }
			  		else if (ss.toString().equals("CLOSED_LOGIN_FAILED"))
			  		{	  	
	  	                Toast.makeText(myActivity, "Please connect facebook first.", Toast.LENGTH_SHORT).show();
	  	            }
	            }
		  });		  		  
	  }

	  /**
	   * Builds the /me request whose callback creates jsonUser. Email is always sent as an empty
	   * string. The token is read from the active session, and connectFacebook makes that the same
	   * session it passes to the batch.
	   */
	  private static  Request createRequestMyInfo(Session session) 
	  {
	        return Request.newMeRequest(session, new Request.GraphUserCallback() 
	        {	            
	            @Override
	            public void onCompleted(GraphUser user, Response response) {
	                if (user != null) 
	            	{
	                	String sUsername = user.getName();           	
	            		String sFbId = user.getId();
	            		String sFbToken = Session.getActiveSession().getAccessToken();
	            		String sEmail = "";
	            		
	            		try 
		            	{
		            		// jsonUser is replaced on every successful info response, so a
		            		// reconnect never carries over friends from an earlier login. If user
		            		// is null, it stays null and the batch reports status "0".
		            		jsonUser = new JSONObject();
		            		jsonUser.put("status", "1");
		            		
		            		JSONObject jsonMyInfo = new JSONObject();
		            		jsonMyInfo.put("username",sUsername);
		            		jsonMyInfo.put("email",sEmail);
		            		jsonMyInfo.put("fbId",sFbId);
		            		jsonMyInfo.put("fbToken",sFbToken);
		            		
		            		jsonUser.put("response",jsonMyInfo);
		            		
		            		Log.d("User Log", "Hello " + user.getName() + "!");
		            		Log.d("User Log", "fbId " + sFbId);
	                	} 
		            	catch (JSONException e) 
		            	{
		            		// A JSON error can leave jsonUser created but missing keys. The batch
		            		// callback still sends whatever it holds.
		            		e.printStackTrace();
		            	}
	            		
	                }
	            }
	        });
	    }
    
	  /**
	   * Builds the friends request. Each friend becomes an object with fbId and fbName, so two
	   * friends give [{"fbId":"1","fbName":"A"},{"fbId":"2","fbName":"B"}], which is stored under
	   * "friends".
	   */
	  private static  Request createRequestMyFriends(Session session)
	  {
	      	return Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() 
	      	{
	       	@Override
			public void onCompleted(List<GraphUser> users, Response response) 
			{
	        	try 
	        	{
	        		JSONArray jsonFriends = new JSONArray();
	        		
		        	// A failed request has no list: the friends array is then empty.
		        	Iterator<GraphUser> itr = users == null ? Collections.<GraphUser>emptyIterator() : users.iterator();
		    		while (itr.hasNext()) 
		    		{
		    			GraphUser user = itr.next();
		    			JSONObject jsonMyFrd = new JSONObject();
		    			jsonMyFrd.put("fbId", user.getId());
		    			jsonMyFrd.put("fbName", user.getName());			    		
		    			
		    			jsonFriends.put(jsonMyFrd);
		    		}	    			
		    		
		    		// This adds to the jsonUser object that only the info request's callback
		    		// creates. Both requests therefore have to be in the same batch, with this one
		    		// reading the object the other one built, if it did.
		    		if (jsonUser != null) jsonUser.put("friends",jsonFriends);
	    		} 
	        	catch (JSONException e) 
	        	{
	        		e.printStackTrace();
	        	}			    	
			}
		  });
		  
     }
     	
 
	  /**
	   * Callers pass a session that is already open. Clearing jsonUser first makes a failed /me
	   * request produce status "0" instead of resending a previous login's data.
	   */
	  public static void batchRequestUserInfo(Session session)
	  {	
		  	RequestBatch batch = new RequestBatch();
		  	jsonUser = null; // set again only by this batch's info request
		  	// Added first because the friends callback reads the object this request's callback
		  	// creates, so this order has to stay.
		  	batch.add(createRequestMyInfo(session));
		  		  	
		  	batch.add(createRequestMyFriends(session));
		  	
		  	// add a callback once the whole batch is complete
		  	
		  	batch.addCallback(new RequestBatch.Callback() 
		  	{
		  		// Runs after both request callbacks. If /me succeeds and two friends come back,
		  		// native code gets status "1", the response object and a two-element friends
		  		// array. If /me fails, only {"status":"0"} is sent, even when the friend list
		  		// loaded, because no object exists to hold it.
		  		public void onBatchCompleted(RequestBatch batch) 
		        {
		        	// The success toast depends only on the /me result.
		        	if (jsonUser != null) Toast.makeText(myActivity, "Facebook connected successfully", Toast.LENGTH_SHORT).show();        	
		    				            
		            // The JSON is serialised here, before the hop to the GL thread, so the native
		            // side receives the state as it stands when the batch completes. It has
		            // "status" "1", a "response" object and a "friends" array, or only "status" "0"
		            // when the info request failed.
		            final String jsonUserString = jsonUser != null ? jsonUser.toString() : "{\"status\":\"0\"}";
		            
		            
		            myActivity.runOnGLThread(new Runnable() 
		            {
		                public void run() 
		                {
		                	platformDependentFbConnectCallback(jsonUserString);
		                }
		            });                
		        }
			});
		  	
		  	// execute the batch request
		  	
		  	batch.executeAsync();
	  }
	
	  

	  /**
	   * Starts a login that asks for user_friends, or reuses an open session. Once it gets that
	   * far, it ends in a native connect callback: the batch result on an open session, or status
	   * "0" when login fails.
	   */
	  public static void connectFacebook(String msg)
	  {		  
		  Session.StatusCallback mCallback = new Session.StatusCallback() 	 
		  {
	            // callback when session changes state
			   @Override
	            public void call(Session session, SessionState state, Exception exception) 
			  	{
	            	// Every state change of the session arrives here. Only the open states and
	            	// CLOSED_LOGIN_FAILED lead to an action, and all other states are ignored.
	            	SessionState ss = session.getState();
	            	Log.d("User Log","State " + ss.toString());
	            	
	            	if (session.isOpened()) 
	            	{
	            		// Get the user's data                	        
	                	batchRequestUserInfo(session);
	            	}
	            	else if (ss.toString().equals("CLOSED_LOGIN_FAILED")) 
	        		{
	        			try 
	    	        	{
	        				// This is the same failure payload the batch sends when /me fails, so
	        				// native code sees a single format, {"status":"0"}, for both kinds of
	        				// failure.
	        				JSONObject json = new JSONObject();
	    	        		json.put("status","0");
	    	        		
	    	        		final String jsonString = json.toString();
	    	                myActivity.runOnGLThread(new Runnable() 
	    	                {
	    	                    public void run() 
	    	                    {
	    	                    	platformDependentFbConnectCallback(jsonString);
	    	                    }
	    	                });
	    	        		     	                
		            	} 
	    	        	catch (JSONException e) 
		            	{
		            		e.printStackTrace();
		            	}
	                    
	                   
	        		}
            		
	            }
		  };
	      
		  Session mFacebookSession = Session.getActiveSession();
		  
		  // An already-open session skips the login flow. batchRequestUserInfo is called directly,
		  // or through mCallback once a missing user_friends permission is granted.
		  if (mFacebookSession != null && mFacebookSession.isOpened()) 
		  {        
			  // getPermissions lists the permissions granted so far. When user_friends is missing,
			  // it is requested first, and mCallback starts the batch once the session reports
			  // open again.
			  if (!mFacebookSession.getPermissions().contains("user_friends"))
			  {
				  
				  Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(myActivity, Arrays.asList("user_friends"));
		            newPermissionsRequest.setCallback(mCallback);
		            mFacebookSession.requestNewReadPermissions(newPermissionsRequest);
			  }
			  else
			  {
				  batchRequestUserInfo(mFacebookSession); // if session is already valid
			  }
		  } 
		  else 
		  {	  	  
			  // The fresh session is made active before it opens, so later getActiveSession calls
			  // see this one, including the token read in createRequestMyInfo and the dialogs in
			  // share and inviteFriends.
			  mFacebookSession = new Session(myActivity);
			  Session.setActiveSession(mFacebookSession);
	          final Session.OpenRequest request = new Session.OpenRequest(myActivity);
	          request.setPermissions(Arrays.asList("user_friends"));
	          request.setCallback(mCallback);
	          // The outcome of the login, success or CLOSED_LOGIN_FAILED, comes back through
	          // mCallback.
	          mFacebookSession.openForRead(request);           
		  }	  
	  } // end connectFacebook	  

	  
	  //------------------ JNI calls for C++ --------------------//
	  public static native void platformDependentFbConnectCallback(String str);
	  /**
	   * Implemented in native code. The connect callback receives the JSON string, and the share
	   * callback receives "1", "0" or an empty string. Both are called here only from Runnables
	   * passed to runOnGLThread.
	   */
	  public static native void platformDependentFbShareCallback(String str);
}
