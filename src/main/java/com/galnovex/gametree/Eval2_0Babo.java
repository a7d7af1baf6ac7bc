/*
 * Scores a board for one side as a material balance: stones whose bYour matches the argument add
 * their nScore and all other stones subtract it. Only the scored side's stones get type terms.
 * These are fixed deductions for QUEEN, ROCK, BISHOP and KNIGHT, small centre bonuses, and a
 * row-based pawn term. The board is read from the inherited stones grid as stones[row][col] over 8
 * by 8.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;
import com.galnovex.util.Resource;

/**
 * 最简单的评估函数：子力分加少量位置分。
 */
public class Eval2_0Babo extends EvalutionCalc
{
    public Eval2_0Babo(Board board)
    {
        super(board);
    }

    /**
     * Returns own total minus opponent total, so an empty board gives 0. Nothing is stored between
     * calls apart from the random draw used for one pawn case.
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
                        // QUEEN, ROCK, BISHOP and KNIGHT give back part of their nScore, so this
                        // level rates them below their plain score. A BISHOP near the centre
                        // recovers 22 and a KNIGHT recovers 15.
                        switch(stone.nType)
                        {
                            case Stone.QUEEN:
                                eval -= 300;
                                break;
                            case Stone.ROCK:
                                eval -= 300;
                                break;
                            case Stone.BISHOP:
                                eval -= 230;
                                if (r > 2 && r < 5 && c > 2 && c < 6)
                                {
                                    eval += 22;
                                }
                                break;
                            case Stone.KNIGHT:
                                eval -= 240;
                                if (r >= 2 && r <= 5 && c >= 2 && c <= 5)
                                {
                                    eval += 15;
                                }
                                break;
                            case Stone.PAWN:  //小兵
                                if (stone.bYour)  //己方：过界越深, 威力越大。
                                {
                                    // Both pawn branches sit inside the own-side branch, so
                                    // stone.bYour equals the argument here and picks the formula.
                                    // Row 2 gives (6-2)*4 = 16, row 6 gives 0 and row 7 gives -4.
                                    eval += (6 - r) * 4;
                                    if (r == 6 && (c == 3 || c == 4))  //兵在帅出口，会把帅堵死出不去的
                                    {
                                        eval -= 10;
                                    }
                                }
                                else
                                {
                                    // This is the mirrored row term: row 5 gives (5-1)*4 = 16, row
                                    // 1 gives 0 and row 0 gives -4.
                                    eval += (r - 1) * 4;
                                    // The 10-point charge applies only when
                                    // Resource.rnd.nextInt(5) yields 1, so two calls on the same
                                    // board can return different values.
                                    if(r == 1 && (c == 3 || c == 4) && Resource.rnd.nextInt(5) == 1) //兵在帅出口，会把帅堵死出不去的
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
