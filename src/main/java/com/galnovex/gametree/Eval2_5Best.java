/*
 * Scores a position for the side whose stones have bYour equal to calcBoard's argument. Each stone
 * adds or subtracts its nScore plus placement terms. Meanwhile each own stone joins the vAtt list
 * of every square it attacks, and each opponent stone joins the vDef list of every non-king square
 * it defends. These lists live in 64 EvalPosition records that are reused between calls. A second
 * pass replays the captures on each square, cheapest attacker and cheapest defender first, and
 * adds any net gain.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

import java.util.Vector;

public class Eval2_5Best extends EvalutionCalc {
	/**
	 * Penalty by column for a pawn that has moved but has no attack ways; middle columns cost
	 * most, e.g. column 3 subtracts 20 and column 0 subtracts 12.
	 */
	private int pawnEval[] = {12,14,16,20,20,16,14,12};
	private EvalPosition attPosition[][];	// attackers and defenders per square
	public Eval2_5Best(Board b) {
		super(b);
		attPosition = new EvalPosition[8][8];
		for(int i=0;i<8;i++) {
			for(int j=0;j<8;j++) { 
				attPosition[i][j] = new EvalPosition();
			}
		}
	}
	
	public int calcBoard(boolean bYour) {
		int i,j,k;
		int eval = 0;
		EvalWays ways;
		for(i=0;i<8;i++) {
			for(j=0;j<8;j++) {
				// The lists are kept between calls, so without this reset attackers from earlier
				// evaluations would join this exchange.
				attPosition[i][j].init();
			}
		}	
		
		for(i=0;i<8;i++) { 
			for(j=0;j<8;j++) { 
				if ( stones[i][j] != null ) {
					Stone stone = stones[i][j];
					ways = evalPos.getEvalWays(i, j);
					int waysCnt = ways.nMoveCnt;
					if ( (stones[i][j].bYour != bYour) ) {
						eval   -= stone.nScore;
						for(k=0;k<ways.nAttCnt;k++) {
	
						}
						for(k=0;k<ways.nDefCnt;k++) {	// defends that stone
							// Squares holding a king never get defenders recorded, so the exchange
							// pass treats them as undefended.
							if ( stones[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].nType != Stone.KING )
							   attPosition[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].vDef.addElement(stone);
						}
						
						// Advanced opponent pawns cost heavily: with bYour true, a pawn on row 5
						// subtracts 5*80-4 = 396; with bYour false, one on row 0 subtracts
						// (3-0)*80 = 240.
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
	   					for(k=0;k<ways.nAttCnt;k++) // attacks that stone
	   						attPosition[ways.attWays[k].nDesRow][ways.attWays[k].nDesCols].vAtt.addElement(stone);
	   					
	   					
	   					for(k=0;k<ways.nDefCnt;k++) {
	   						byte nType = stones[ways.defWays[k].nDesRow][ways.defWays[k].nDesCols].nType;
	
	   					}
	   					eval  += stone.nScore;
	
						switch(stone.nType) {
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
						   	// Bishop mobility tiers: no ways -4, fewer than 8 nothing, 8 to 11
						   	// ways +5, 12 or more +18; each attacked queen, rook or king then adds
						   	// 8.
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
					   	// Knight: +21 inside rows and columns 2 to 5, plus 15 more on rows 3 and 4
					   	// of that block, so at most 36.
					   	case Stone.KNIGHT:
					   		if ( (i>=2) && (i<=5) && (j>=2) && (j<=5) ) {
					   			eval += 21;
					   			if ( (i>=3) && (i<=4) )
					   				eval += 15;
					   		}
					   		break;
					   	case Stone.PAWN:
					   		if( (stones[i][j].nMoveCnt>1 ) && waysCnt==0 )
	                            eval -= pawnEval[j];
						    
	                        int tU = i-1;
	                        boolean  bExsistPawn = false;
	                        if( tU>0 && stones[tU][j]!=null && stones[tU][j].nType==Stone.PAWN )
	                            if ( stones[tU][j].bYour == bYour )
	                                eval -= 12;
	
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
		

		// play out the capture exchange on each square, cheapest stone first
		for(i=0;i<8;i++) {
			for(j=0;j<8;j++) {
				int e=0;
				int desScroe=0,myScroe=0;
				int cnt =0;
				// e sums alternating gains: the target's value, minus the cheapest attacker when a
				// defender can recapture, then that defender's value, until attackers run out or
				// no defender remains. Example: a 300 target with one 100 attacker and one 300
				// defender gives 300-100+0 = 200, then the loop ends because vAtt is empty.
				while( attPosition[i][j].vAtt.size() > 0 ){
					// The target's value is read only on the first pass; after that desScroe holds
					// the defender just taken.
					if ( cnt == 0 ) {
						 desScroe = board.stones[i][j].nScore;
						 cnt++;
					}
					e += desScroe;
					myScroe = attPosition[i][j].getAttScoreAndRemove();
					// With no defender left the attacker is not recaptured, so its score is never
					// subtracted.
					if ( attPosition[i][j].vDef.size() <= 0 ) break;
					e -= myScroe;
					desScroe = attPosition[i][j].getDef();
				}
				// Exchanges that lose material are ignored rather than subtracted.
				if ( e > 0 )
				   eval += e;
			}
		}
		 
		return eval;
	}
	
	public class EvalPosition {
		public int nAttCnt;
		public int nDefCnt;
		
		public Vector vAtt;
		public Vector vDef;
		
		public EvalPosition() {
			vAtt = new Vector();
			vDef = new Vector();
		}
		
		public void init() {
			nAttCnt = 0;
			nDefCnt = 0;
			vAtt.removeAllElements();
			vDef.removeAllElements();
		}
		
		/**
		 * Removes and returns the lowest nScore, keeping the first on ties. vAtt must be
		 * non-empty, since removeElementAt(0) on an empty Vector throws
		 * ArrayIndexOutOfBoundsException. If no score is below 100000, the first element is
		 * removed and 100000 returned.
		 */
		public int getAttScoreAndRemove() {
			int  i,lowScore=100000,loc=0;
			for(i=0;i<vAtt.size();i++) {
				Stone stone = (Stone)vAtt.elementAt(i);
				if ( lowScore > stone.nScore ) {
					loc = i;
					lowScore = stone.nScore;
				}
			}
			vAtt.removeElementAt(loc);
			return lowScore;
		}
		
		/**
		 * Same lowest-score removal over vDef; it is only reached after vDef.size() > 0 has been
		 * checked.
		 */
		public int getDef() {
			int  i,lowScore=100000,loc=0;
			for(i=0;i<vDef.size();i++) {
				Stone stone = (Stone)vDef.elementAt(i);
				if ( lowScore > stone.nScore ) {
					loc = i;
					lowScore = stone.nScore;
				}
			}
			vDef.removeElementAt(loc);
			return lowScore;
		}
		
	}
	
}
