/*
 * Scores a board for one side in two passes over the inherited stones grid. The first pass adds or
 * subtracts each stone's nScore and builds evalBoard, a net count of own minus opponent attacks
 * and defences per square, from the inherited evalPos. It also adds type terms for the side's own
 * KING, ROCK, BISHOP, KNIGHT and PAWN, including a per-column penalty for pawns that have moved
 * and are stuck. The second pass reads the finished grid, so it must come last. No random draw is
 * used, so equal boards always give equal results.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

/**
 * Eval2_4Best 最佳评估算法
 * */
public class Eval2_4Best extends EvalutionCalc
{
    //兵的列价值
    private int[] pawnEval = new int[]{12,14,16,20,20,16,14,12};

    /**
     * Holds the net pressure per square, own +1 and opponent -1 for each attack or defence. It is
     * recreated at the start of every calcBoard.
     */
    private int[][] evalBoard;
    public Eval2_4Best(Board board)
    {
        super(board);
        // calcBoard replaces this array on every call, so this allocation only covers the time
        // before the first call.
        evalBoard = new int[8][8];
    }

    /**
     * Returns own total minus opponent total; an empty board gives 0. Calls on one instance share
     * evalBoard and pawnEval and must not overlap.
     */
    @Override
    public int calcBoard(boolean bYour)
    {
        int eval = 0;

        //记录各格的攻防次数：己方加，对方减
        evalBoard = new int[8][8];

        for(int r = 0;r < 8;r++)
        {
            for(int c = 0;c < 8;c++)
            {
                if(stones[r][c] != null)
                {
                    Stone stone = stones[r][c];
                    EvalWays ways = evalPos.getEvalWays(r,c);
                    int waysCnt = ways.nMoveCnt;
                    if(stones[r][c].bYour != bYour)
                    {
                        eval -= stone.nScore;
                        int i;
                        // Opponent attacks and defences lower the counts before the continue below
                        // skips the rest of this stone.
                        for(i = 0;i < ways.nAttCnt;i++)
                        {
                            evalBoard[ways.attWays[i].nDesRow][ways.attWays[i].nDesCols]--;
                        }
                        for(i = 0;i < ways.nDefCnt;i++)
                        {
                            // Defence of a KING square is never counted.
                            if(stones[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols].nType != Stone.KING)
                            {
                                evalBoard[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols]--;
                            }
                        }
                        // An opponent pawn costs extra by row. With bYour true, rows 5 to 7 cost
                        // r*80-4, for example 396 on row 5. Otherwise rows 0 to 2 cost (3-r)*80,
                        // for example 240 on row 0.
                        if (stones[r][c].nType == Stone.PAWN)
                        {
                            if (bYour)
                            {
                                if (r > 4)
                                {
                                    eval -= (r * 80 - 4);
                                }
                            }
                            else
                            {
                                if (r < 3)
                                {
                                    eval -= (3 - r) * 80;
                                }
                            }
                        }
                        continue;
                    }

                    int i;
                    // Own attacks and defences raise the counts, leaving each square with a net
                    // figure once all stones are seen.
                    for(i = 0;i < ways.nAttCnt;i++)
                    {
                        evalBoard[ways.attWays[i].nDesRow][ways.attWays[i].nDesCols]++;
                    }
                    for(i = 0;i < ways.nDefCnt;i++)
                    {
                        if(stones[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols].nType != Stone.KING)
                        {
                            evalBoard[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols]++;
                        }
                    }

                    eval += stone.nScore;
                    switch(stone.nType)
                    {
                        case Stone.KING:    //老帅
                            boolean bNearPawn = false;
                            for(i = 0;i < ways.nDefCnt;i++)
                            {
                                if(stones[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols].nType == Stone.PAWN)
                                {
                                    bNearPawn = true;
                                    break;
                                }
                            }
                            if(!bNearPawn)
                                eval -= 8;	    //老帅周围无兵将被扣分

                            // The opening-column bonus is 35 at this level and needs nMoveCnt to
                            // be exactly 1. A BLACK KING earns it on columns 2 or 6 when bYour is
                            // false and on 1 or 5 when true; the other colour uses the swapped
                            // pairs.
                            if (stone.nMoveCnt == 1)
                            {
                                if (r != 0 && r != 7)
                                    eval -= 8;
                                if (bYour == false)
                                {
                                    if (stone.nColor == Stone.BLACK)
                                    {
                                        if (c == 2 || c == 6) //出帅口
                                            eval += 35;
                                    }
                                    else
                                    {
                                        if (c == 1 || c == 5) //出帅口
                                            eval += 35;
                                    }
                                }
                                else
                                {
                                    if (stone.nColor == Stone.BLACK)
                                    {
                                        if (c == 1 || c == 5) //出帅口
                                            eval += 35;
                                    }
                                    else
                                    {
                                        if (c == 2 || c == 6) //出帅口
                                            eval += 35;
                                    }
                                }
                            }
                            break;
                        case Stone.ROCK:
                            if (waysCnt >= 12)
                                eval += 20;
                            // The paired +10/-10 and +4/-4 mean a ROCK alone in its column nets
                            // 14, and 34 with 12 or more moves.
                            eval += 10;
                            //同列有己方棋子时扣分
                            for(int rank = 0;rank < 8;rank++)
                            {
                                if(stones[rank][c] != null && rank != r && stones[rank][c].bYour == bYour)
                                {
                                    eval -= 10;
                                    break;
                                }
                            }
                            eval += 4;
                            //同列有对方棋子时扣分
                            for(int rank = 0;rank < 8;rank++)
                            {
                                if(stones[rank][c] != null && rank != r && stones[rank][c].bYour != bYour)
                                {
                                    eval -= 4;
                                    break;
                                }
                            }
                            break;
                        case Stone.BISHOP:
                            // No moves costs 4, 8 to 11 moves earn 5 and 12 or more earn 18.
                            if (waysCnt == 0)
                                eval -= 4;      //无路可走扣分
                            else if (waysCnt >= 8 && waysCnt < 12)
                                eval += 5;
                            else if (waysCnt >= 12)
                                eval += 18;
                            // Each attacked KING, QUEEN or ROCK adds 8.
                            for(i = 0;i < ways.nAttCnt;i++)
                            {
                                Stone attStone = stones[ways.attWays[i].nDesRow][ways.attWays[i].nDesCols];
                                if(attStone.nType == Stone.QUEEN || attStone.nType == Stone.ROCK || attStone.nType == Stone.KING)
                                    eval += 8;
                            }
                            // The bishop band covers rows 3 to 4 and columns 1 to 6.
                            if (r > 2 && r < 5 && c > 0 && c < 7)
                                eval += 20;
                            break;
                        case Stone.KNIGHT:
                            //中心位置加分
                            if (r >= 2 && r <= 5 && c >= 2 && c <= 5)
                            {
                                eval += 21;
                                if (r >= 3 && r <= 4)
                                    eval += 15;
                            }
                            else
                            {
                                // Unlike Eval2_3HI, the edge charge here needs no random draw, so
                                // it always applies outside the centre box.
                                if (r == 0 || r == 7 || c == 0 || c == 7) //在边线上时扣分
                                    eval -= 3;
                            }
                            break;
                        case Stone.PAWN:  //小兵
                            // A pawn whose nMoveCnt is above 1 and that has no moves loses the
                            // pawnEval value for its column. That is 12 on column 0 or 7 and 20 on
                            // column 3 or 4.
                            if(stones[r][c].nMoveCnt > 1)
                            {
                                if(waysCnt == 0)
                                    eval -= pawnEval[c];  //走过后无路可走的兵。
                            }
                            int tU;
                            boolean bExsistPawn;

                            tU = r - 1;
                            // Row 0 is never checked, so a pawn on row 1 never takes the -12.
                            if(tU > 0)
                            {
                                 if(stones[tU][c]!=null)
                                 {
                                     if(stones[tU][c].nType == Stone.PAWN)
                                     {
                                         if(stones[tU][c].bYour == bYour)
                                         {
                                             eval -= 12;  //同列前方有己方小兵时扣分
                                         }
                                     }
                                 }
                            }

                            bExsistPawn = false;
                            // The exclusive bound limits the scan to files c-1 and c, rows 1 to 5.
                            // This pawn's own square is included when r lies in that range.
                            for(int file = c - 1;file < c + 1;file++)
                            {
                                if(file >= 0 && file <= 7)
                                {
                                    for(int rank = 1;rank < 6; rank++)
                                    {
                                        if(stones[rank][file]!=null)
                                        {
                                            if(stones[rank][file].nType == Stone.PAWN)
                                            {
                                                bExsistPawn = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if(bExsistPawn == false)
                            {
                                eval -= 3;	//不在同一条线上的小兵将被扣分
                            }
                            if (bYour)
                            {
                                eval += (6 - r) * 4;
                                if (r == 6 && (c == 3 || c == 4))  //兵在帅出口，会把帅堵死出不去的
                                {
                                    // The blocked-exit charge is 12 here, or 13 with a KING on row
                                    // 7 of the same column.
                                    eval -= 12;
                                    if(stones[7][c] != null)
                                    {
                                        if(stones[7][c].nType == Stone.KING)
                                            eval--;
                                    }
                                }
                                // Rows 0 to 2 add 240 - r: row 2 gives 238 + 16 = 254 with the row
                                // term.
                                if (r < 3)
                                {
                                    eval += 240 - r;
                                }
                            }
                            else
                            {
                                eval += (r - 1) * 4;
                                if(r == 1 && (c == 3 || c == 4)) //兵在帅出口，会把帅堵死出不去的
                                {
                                    eval -= 12;
                                    if(stones[0][c] != null)
                                    {
                                        if(stones[0][c].nType == Stone.KING)
                                            eval--;
                                    }
                                }
                                // Rows 5 to 7 add r*80-4: row 6 gives 476 + 20 = 496 with the row
                                // term.
                                if(r > 4 )
                                {
                                    eval += (r * 80 - 4);
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        }
        //最后计算防守带来的攻击效果
        for(int r = 0;r < 8;r++)
        {
            // This pass must follow the first loop. An own stone loses a third of its nScore when
            // its net count is -2 or lower, for example 100 from 300.
            for(int c = 0;c < 8;c++)
            {
                if(stones[r][c] != null)
                {
                    if(stones[r][c].bYour == bYour)
                    {
                        if(evalBoard[r][c] < -1)
                            eval -= stones[r][c].nScore / 3; //己方棋子受威胁时扣分
                    }
                    else
                    {
                        // An opponent stone under net positive pressure adds nScore - 30, so 300
                        // gives 270. This is larger than the half used by Eval2_2Mid and
                        // Eval2_3HI.
                        if(evalBoard[r][c] > 0)
                            eval += stones[r][c].nScore - 30; //对方棋子受威胁时加分，扣30作为风险
                    }
                }
            }
        }

        return eval;
    }
}
