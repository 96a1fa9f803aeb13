/*
 * Tracks paging for list loading. The first pageDataDownLoaded call records the total page count
 * and sets the current page to 1, and each later call advances by one page until reset.
 */
package com.bralavio.healthbank.common.manage;

public class PageController {

	private int currentPage;	//当前页数
	
	private int totalPage;		//总页数
	
	public static final int FIRST_PAGE_INDEX = 1;
	
	private boolean denySetTotalPage;
	
	public int getTotalPage() {
		return totalPage;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	
	public void setCurrentPage(int p){
		currentPage = p;
	}
	
	public void setTotal(int t){
		totalPage = t;
	}
	public void pageDataDownLoaded(Integer totalPage2){
		
		// The first call after construction or reset must pass a non-null total, or it throws;
		// later calls ignore the argument.
		if(false == denySetTotalPage){
			if(null == totalPage2)
				throw new IllegalArgumentException("totalPage未初始化,第一次下载完数据,要初始化totalPage!");
			
			totalPage = totalPage2;
			currentPage = FIRST_PAGE_INDEX;
			denySetTotalPage = true;
		}else{
			System.out.println("------->我是在这里加加的对吗?");
			currentPage = currentPage + 1;
		}
	}
	
	public int getNextPageIndex(){
		// Once on the last page, this returns the current page again. For example, with a total of
		// 3, after three loads the current page is 3, hasNextPage is false, and this still returns
		// 3.
		return hasNextPage()? currentPage + 1 : currentPage;
	}
	
	public boolean hasNextPage(){
		boolean hasNextPage = true;
		if(currentPage >= totalPage){
			hasNextPage = false;
			return hasNextPage;
		}
		return hasNextPage;
	}
	
	
	
	public void reset(){
		totalPage = 0;
		currentPage = 0;
		denySetTotalPage = false;
	}
	
	public boolean isOnlyOnePage(){
		// A total of 0 also counts as one page.
		return totalPage <= 1 ? true : false;
	}
}
