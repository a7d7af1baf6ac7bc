/*
 * Scores a board for one side as a material balance, adding the nScore of stones whose bYour
 * matches the argument and subtracting the rest. It then adds position terms for that side's
 * QUEEN, BISHOP, KNIGHT and PAWN only. It reads the inherited stones grid and keeps no state
 * between calls.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

/* 低级评估函数：只做基本的估价，没有任何状态分析，兵的价值考虑也弱。
* */
public class Eval2_1Low extends EvalutionCalc
{
    public Eval2_1Low(Board board)
    {
        super(board);
    }

    /**
     * Returns own total minus opponent total; an empty board gives 0.
     */
    @Override
    public int calcBoard(boolean bYour)
    {
        int eval = 0;
        for(int r = 0;r < 8;r++)
        {
            for(int c = 0;c < 8;c++)
            {
                if(stones[r][c] != null)
                {
                    Stone stone = stones[r][c];
                    if(stones[r][c].bYour != bYour)
                    {
                        eval -= stone.nScore;
                    }
                    else
                    {
                        eval += stone.nScore;
                        switch(stone.nType)
                        {
                            // QUEEN and BISHOP share one centre box, rows 3 to 4 and columns 3 to
                            // 5, worth 22.
                            case Stone.QUEEN:
                                if (r > 2 && r < 5 && c > 2 && c < 6)
                                    eval += 22;
                                break;
                            case Stone.BISHOP:
                                if (r > 2 && r < 5 && c > 2 && c < 6)
                                    eval += 22;
                                break;
                            case Stone.KNIGHT:
                                // KNIGHT is the only type with a fixed deduction at this level.
                                eval -= 100;
                                // The knight box is wider, rows and columns 2 to 5, so a centred
                                // KNIGHT nets -100 + 22 = -78 beyond its nScore.
                                if (r >= 2 && r <= 5 && c >= 2 && c <= 5)
                                {
                                    eval += 22;
                                }
                                break;
                            case Stone.PAWN:  //小兵
                                if (stone.bYour)  //己方：过界越深, 威力越大。
                                {
                                    // The pawn row term here is double the Babo rate. Row 2 gives
                                    // (6-2)*8 = 32, and in the other branch row 5 gives (5-1)*8 =
                                    // 32.
                                    eval += (6 - r) * 8;
                                    if (r == 6 && (c == 3 || c == 4))  //兵在帅出口，会把帅堵死出不去的
                                        eval -= 10;
                                }
                                else
                                {
                                    eval += (r - 1) * 8;
                                    if(r == 1 && (c == 3 || c == 4))//兵在帅出口，会把帅堵死出不去的
                                        eval -= 10;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
            }
        }
        return eval;
    }
}
