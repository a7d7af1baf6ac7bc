/*
 * Collects the squares one stone attacks and defends, in fixed arrays filled by addAttPos and
 * addDefPos.
 */
package com.galnovex.gametree;

import com.galnovex.board.Way;

public class EvalWays {
	public Way[] attWays;					// 어디로 공격할 수 있냐?
	public Way[] defWays;					// 어디를 방어할 수 있냐?
	public int nAttCnt;			// 공격할 개수
	public int nDefCnt;			// 방어할 개수
	public int nMoveCnt;
	public EvalWays() {
		// Each list holds at most eight entries; each add overwrites the fields of a preallocated
		// Way.
		attWays = new Way[8];
		defWays = new Way[8];
		for(int i=0;i<8;i++) {
			attWays[i] = new Way();
			defWays[i] = new Way();
		}
	}

	public void addAttPos(int desR,int desC) {
		// Only attack entries raise nMoveCnt, which the evaluators read as mobility.
		nMoveCnt++;
		attWays[nAttCnt].nDesRow  = desR;
		attWays[nAttCnt++].nDesCols = desC;
	}

	public void addDefPos(int desR,int desC) {
		defWays[nDefCnt].nDesRow  = desR;
		defWays[nDefCnt++].nDesCols = desC;
	}

	public void debug() {
		System.out.println( nMoveCnt + " " + nAttCnt + " " + nDefCnt );
	}
}
