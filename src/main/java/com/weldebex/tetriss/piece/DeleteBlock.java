package com.weldebex.tetriss.piece;

final class DeleteBlock {
	
	public int startRow=-1;
	public int rowCount=0;	//number of consecutive rows deleted at once
	
	DeleteBlock(BrickRegion region) {
		
	}
}
