package com.gardeno.insurance.ui.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardeno.insurance.MyApplication;

/**
 * A RecyclerView.OnScrollListener for use with a RecyclerView and
 * supporting LayoutManagers.
 *
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener
{
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 5;
	// The current offset index of data you have loaded
	private int currentPage = 0;
	// The total number of items in the dataset after the last load
	private int previousTotalItemCount = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;
	// Sets the starting page index
	private int startingPageIndex = 0;
	
	RecyclerView.LayoutManager mLayoutManager;
	
	/**
	 * Multiplying by the span count keeps the threshold in rows, so 5 rows in a 3-column grid
	 * gives 15 items.
	 */
	public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager)
	{
		this.mLayoutManager = layoutManager;
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}
	
	public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager)
	{
		this.mLayoutManager = layoutManager;
	}
	
	public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager)
	{
		this.mLayoutManager = layoutManager;
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
	}
	
	/**
	 * Returns the largest of the per-span positions, or 0 for an empty array;
	 * StaggeredGridLayoutManager reports one last position per span.
	 */
	public int getLastVisibleItem( int[] positions )
	{
		int index = 0;
		
		for ( int i = 0; i < positions.length; i++ )
		{
			if ( i == 0 )
				index = positions[i];
			else if ( positions[i] > index )
				index = positions[i];
		}
		
		return index;
	}
	
	@Override
	public void onScrolled( RecyclerView view, int dx, int dy )
	{

		// The count includes items the adapter holds but that are not laid out, so the threshold
		// check below compares against the whole dataset.
		int totalItemCount = mLayoutManager.getItemCount();
		int lastVisibleItemPosition = 0;
		
		if ( mLayoutManager instanceof StaggeredGridLayoutManager )
		{
			int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
			// get maximum element within the list
			lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
		}
		else if ( mLayoutManager instanceof GridLayoutManager )
		{
			lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
		}
		else if ( mLayoutManager instanceof LinearLayoutManager )
		{
			lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
		}
		
		// If the item count dropped, the list was invalidated: reset the paging state
		if (totalItemCount < previousTotalItemCount) {
			this.currentPage = this.startingPageIndex;
			this.previousTotalItemCount = totalItemCount;
			// After an emptied list the listener waits in the loading state until items arrive, so
			// no page request fires on an empty list.
			if ( totalItemCount == 0 )
			{
				this.loading = true;
			}
		}
		
		// If it’s still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the current page
		// number and total item count.
		if ( loading && ( totalItemCount > previousTotalItemCount ) )
		{
			loading = false;
			previousTotalItemCount = totalItemCount;
		}
		
		// Near the end of the list and online: request the next page
		if ( !loading && ( lastVisibleItemPosition + visibleThreshold ) > totalItemCount && isOnline( MyApplication.getInstance().getAppContext() ) )
		{
			currentPage++;
			onLoadMore( currentPage, totalItemCount, view );
			loading = true;
		}
		
	}
	
	/**
	 * Reports true while a connection is still being set up, so a request may be sent before the
	 * network is usable.
	 */
	private boolean isOnline( Context context )
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
		return ( networkInfo != null && networkInfo.isConnectedOrConnecting() );
	}
	
	// Defines the process for actually loading more data based on page
	public abstract void onLoadMore( int page, int totalItemsCount, RecyclerView view );
	
	// Resets the paging state
	public void resetState()
	{
		this.currentPage = this.startingPageIndex;
		this.previousTotalItemCount = 0;
		this.loading = true;
	}
	
}
