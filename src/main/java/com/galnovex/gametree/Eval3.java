/*
 * Scores a position for the side matching bYour using material and placement terms, tracking
 * square control as one integer per square. Own attacks and defends raise a square's count;
 * opponent ones lower it. A final pass takes half the score off own stones on squares where the
 * opponent has more coverage. It adds half the score of opponent stones that are covered at least
 * twice over.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

public class Eval3 extends EvalutionCalc {
	private int evalBoard[][];
	private int pawnEval[] = {12,14,16,20,20,16,14,12};
	
	public Eval3(Board b) {
		super(b);
	}
	
	public int calcBoard(boolean bYour) {
		int i,j,k;
		int eval = 0;
		EvalWays ways;
		// A fresh array each call starts every count at zero, so no reset is needed.
		evalBoard=new int[8][8];
		
		for(i=0;i<8;i++) { 
			for(j=0;j<8;j++) { 
				if ( stones[i][j] != null ) {
					Stone stone = stones[i][j];
					ways = evalPos.getEvalWays(i, j);
					int waysCnt = ways.nMoveCnt;
					// Opponent ways count against: each attacked square and each non-king defended
					// square loses one.
					if ( (stones[i][j].bYour != bYour) ) {
						eval   -= stone.nScore;
						for(k=0;k<ways.nAttCnt;k++) 	// 해당넘를 공격한다.
							evalBoard[ways.attWays[k].nDesRow][ways.attWays[k].nDesCols]--;

						for(k=0;k<ways.nDefCnt;k++) // 해당넘를 방어한다
							if ( stones[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].nType != Stone.KING )
							   evalBoard[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols]--;

						if ( stones[i][j].nType == Stone.PAWN ) {
							if ( bYour==true ) {
		     					if( i>4 )
		     						eval -= (i*80 )-4;
		        			} else {
		        				if( i<3 )
		        					eval -= (3-i)*80;
		        			}	
						}
					} else {
						// i,j에 있는 stones은 공격할 수 있는 넘이다.
	   					for(k=0;k<ways.nAttCnt;k++) // 해당넘를 공격한다.
	   						evalBoard[ways.attWays[k].nDesRow][ways.attWays[k].nDesCols]++;
	   					
	   					// Own attacks and non-king defends each add one, so a square ends as own
	   					// coverage minus opponent coverage.
	   					for(k=0;k<ways.nDefCnt;k++) // 해당넘를 방어한다
	   						if ( stones[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].nType != Stone.KING )
	   						   evalBoard[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols]++;

	   					eval  += stone.nScore;

						switch(stone.nType) {
						// King: minus 8 if none of its defended squares holds a pawn. With
						// nMoveCnt exactly 1 it also loses 8 unless it is on row 0 or 7, and it
						// gains 30 on columns 2 or 6 versus 1 or 5, chosen by bYour and colour.
						case Stone.KING:
							boolean bNearPawn = false;
							for(k=0;k<ways.nDefCnt;k++) {
								if ( stones[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].nType == Stone.PAWN ) {
									bNearPawn = true;
									break;
								}
							}
							if( bNearPawn == false ) eval -= 8;

					   		if ( stone.nMoveCnt == 1 ) {
					   			if ( i != 0 && i !=7 )
					   				eval -=8; 
					   			if ( bYour == false) {
					   				if ( stone.nColor == Stone.BLACK ) {
					   					if ( j==2 || j==6 )
					   						eval += 30; 
					   				}else {
					   					if ( j==1 || j==5 )
					   						eval += 30; 
					   				}
					   			} else {
					   				if ( stone.nColor == Stone.BLACK ) {
					   					if ( j==1 || j==5 )
					   						eval += 30; 
					   				}else {
					   					if ( j==2 || j==6 )
					   						eval += 30; 
					   				}
					   			}
					   		}
					   		break;
						// Rook: +20 with 12 or more ways. It keeps +10 only if no other own stone
						// shares the column, and +4 only if no other opponent stone does, since
						// each scan takes its bonus back at the first match.
						case Stone.ROCK:
							if ( waysCnt >= 12 ) eval += 20;
							eval += 10;
							for(k=0;k<8;k++) { 
								if ( stones[k][j] != null ) {
									if ( k != i )
									if ( stones[k][j].bYour == bYour ) {
									   eval -= 10;
									   break; }
								} 
							}
							eval += 4;
							for(k=0;k<8;k++) {
								if ( stones[k][j] != null ) {
									if ( k != i )
									if ( stones[k][j].bYour != bYour ) {
									   eval -= 4;
									   break; }
								} 
							}
							break;
						   	case Stone.BISHOP:
						   		if ( waysCnt == 0 ) eval -=4; 
						   		else
						   		if ( waysCnt >= 8 && waysCnt < 12 ) eval +=5; 
						   		else
						   		if ( waysCnt >= 12 ) eval +=18;
						   	    for(k=0;k<ways.nAttCnt;k++) { 
						   	    Stone attStone = stones[ways.attWays[k].nDesRow][ways.attWays[k].nDesCols];
						   	    if ( attStone.nType==Stone.QUEEN ||
						   	    	 attStone.nType==Stone.ROCK || 
						   	    	 attStone.nType==Stone.KING ) 
						   	    	eval += 8; }
						   	    
						   	    // center bonus
						   	    if ( (i>2) && (i<5) && (j>0) && (j<7) ) {
						   	    	eval += 20;
						   	    }
						   	break;
					   	case Stone.KNIGHT:
					   		if ( (i>=2) && (i<=5) && (j>=2) && (j<=5) ) {
					   			eval += 21;
					   			if ( (i>=3) && (i<=4) )
					   				eval += 15;
					   		}
					   		break;
					   case Stone.PAWN:
						   // A pawn moved more than once with no attack ways loses pawnEval[j],
						   // e.g. 20 in column 3.
						   if( (stones[i][j].nMoveCnt>1 ) && waysCnt==0 )
	                            eval -= pawnEval[j];
						    
	                        int tU = i-1;
	                        boolean bExsistPawn = false;
	                        // tU>0 leaves row 0 out, so an own pawn there in the same column costs
	                        // nothing.
	                        if( tU>0 && stones[tU][j]!=null && stones[tU][j].nType==Stone.PAWN )
	                            if ( stones[tU][j].bYour == bYour )
	                                eval -= 12;

	                        // Only columns j-1 and j+1, rows 1 to 5, are searched; a pawn of
	                        // either side there avoids the 3-point penalty.
	                        for(int tJ=j-1;tJ<=j+1;tJ+=2) {
	                        	if ( tJ < 0 || tJ > 7 ) continue;
							   for(int gI=1;gI<6;gI++) {
								   if ( stones[gI][tJ] != null ) {
									   if ( stones[gI][tJ].nType == Stone.PAWN ) {
										   bExsistPawn = true;
										   break;
									   }
								   }
							   }
						    }
	                        
	                        if( bExsistPawn == false ) eval -= 3;
						    
						    // For bYour true the bonus rises as i falls: row 5 gives (6-5)*4 = 4
						    // and row 1 gives 20. Rows below 3 add 240-i, e.g. 238 on row 2.
						    if( bYour==true ) {
	                            eval += (6-i)*4;
							    if( (i==6)&&( j==3 || j==4) ) {
	                                eval -= 10;
								    if ( stones[7][j] != null )
	                                  if ( stones[7][j].nType==Stone.KING )
	                                      eval--;
								    
							    }
	                            if( i<3 )
	                                eval += 240- i;
							    } else {
	                                // Mirror for bYour false: a pawn on row 6 gets (6-1)*4 = 20
	                                // plus 6*80-4 = 476.
	                                eval += (i-1)*4;
	                                if( i==1 && (j==3 || j==4) ) {
	                                    eval -= 10;
	                                    if( stones[0][j] != null )
	                                    	if( stones[0][j].nType == Stone.KING )
	                                            eval--;
	                                }
	                                if( i>4 )
	                                    eval += i*80 - 4;
					       }
					       break;
					   default:
					       break;
					   }
					}
				}
			}
		}

		// weigh stones by the balance of attackers and defenders on their square
		for(i=0;i<8;i++) { 
			for(j=0;j<8;j++) { 
				if ( stones[i][j] != null ) {
					if (stones[i][j].bYour == bYour) {	
					 	// Integer division halves the score, e.g. nScore 5 costs 2.
					 	if( evalBoard[i][j] < 0 ) eval -= (stones[i][j].nScore/2);
					} else {
					 	// A net count of exactly +1 earns nothing; own coverage must exceed the
					 	// opponent's by two.
					 	if( evalBoard[i][j] > 1 ) eval += (stones[i][j].nScore/2);
					}
				}
			}
		}
		return eval;
	}
}
