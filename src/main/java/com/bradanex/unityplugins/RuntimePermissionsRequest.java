package com.bradanex.unityplugins;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Each instance adds a fragment with no view that asks once it starts and removes itself after the
 * result.
 */
public class RuntimePermissionsRequest {

	public interface Listener
	{
		/**
		 * called when a request is accepted
		 */
		public void OnRequestAccepted(String permission);
	
		/**
		 * called when a request is denied. Use the r_doNotAskAgain boolean to know whether the user ticked the "Don't ask me again" checkbox.
		 * if r_doNotAskAgain is true the request will never succeed.
		 * @param permission the permission denied.
		 * @param r_doNotAskAgain true if the user chose not to be asked again.
		 */
		public void OnRequestDenied(String permission, boolean r_doNotAskAgain);
	}
	
	/**
	 * Create a request for permissions
	 * @param r_activity : the activity doing the request
	 * @param d_permissions : new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}
	 * @param r_listener : to run callbacks on accept / deny
	 */
	public RuntimePermissionsRequest(final Activity r_activity, final String[] d_permissions, Listener r_listener) 
	{
		m_listener = r_listener;
        // The request is sent from the constructor; no other call is needed.
        RequestPermissions(r_activity, d_permissions);
	}
	
	/**
	 * Create a request for a permission
	 * @param r_activity : the activity doing the request
	 * @param d_permission : Manifest.permission.READ_PHONE_STATE
	 * @param r_listener : to run callbacks on accept / deny
	 */
	public RuntimePermissionsRequest(final Activity r_activity, final String d_permission, Listener r_listener) 
	{
		m_listener = r_listener;
		RequestPermissions(r_activity, new String[] { d_permission });
	}

	/**
	 * code for the permission request
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 100;  
	
	private void RequestPermissions(final Activity r_activity, final String[] permissions)
	{
		final FragmentManager fm = r_activity.getFragmentManager();
		final PermissionsRequestFragment permissionsRequest = new PermissionsRequestFragment();
		permissionsRequest.m_permissions = permissions;
		permissionsRequest.m_listener = m_listener;
		
        final FragmentTransaction ft = fm.beginTransaction();
        // Container id 0 adds without a view. Commit is asynchronous, so the request starts only
        // when the fragment reaches onStart.
        ft.add(0, permissionsRequest);
        ft.commit();
	}
	
	// Public and static so that the framework can build it again when the activity is recreated.
	public static class PermissionsRequestFragment extends Fragment
	{
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// A fragment built again by the framework has lost its request and listener: it leaves
			// before it starts.
			if (m_permissions == null)
			{
				getFragmentManager().beginTransaction().remove(this).commit();
			}
		}

		@Override
        public void onStart() 
		{
            super.onStart();
            // Below API 23 permissions are granted at install, so each one is reported
            // accepted without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
            {
                requestPermissions(m_permissions, PERMISSIONS_REQUEST_CODE);
            } 
            else 
            {
                final int numPermissions = m_permissions.length;
                for (int i=0; i<numPermissions; i++) 
                {
                	m_listener.OnRequestAccepted(m_permissions[i]);
                }
                // Removed once reported, like after a result, so a later start reports nothing again.
                final FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commit();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] d_permissions, int[] d_grantResults) 
        {
            // Results carrying another request code are ignored and leave the fragment
            // attached.
            if (requestCode == PERMISSIONS_REQUEST_CODE) {
                // Permissions and results are read as parallel arrays. An interrupted request
                // gives empty arrays: nothing is reported, but the fragment is still removed.
                for(int i=0; i<d_grantResults.length; i++) 
                {
                    int grantResult = d_grantResults[i];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) 
                    {
                    	m_listener.OnRequestAccepted(d_permissions[i]);
                    } 
                    else 
                    {
                    	// Read right after a denial, a false rationale flag means the dialog
                    	// will not be shown for this permission again.
                    	boolean doNotAskAgain = !shouldShowRequestPermissionRationale(d_permissions[i]);
                    	m_listener.OnRequestDenied(d_permissions[i], doNotAskAgain);
                    }
                }
                // Removing itself once handled means each instance asks only once.
                final FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.remove(this);
                ft.commit();
            }
        }

		private String[] m_permissions;
		private Listener m_listener;
	}
	
	private final Listener m_listener;
}
