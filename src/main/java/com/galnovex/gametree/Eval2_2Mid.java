/*
 * Scores a board for one side in two passes over the inherited stones grid. The first pass
 * subtracts each opponent stone's nScore, plus a large charge for opponent pawns on far rows. For
 * the side's own stones it adds nScore, bonuses for attacked targets from the inherited evalPos,
 * and type terms for KING, ROCK, BISHOP, KNIGHT and PAWN. While doing so it counts the side's
 * defWays targets per square in evalBoard. The second pass reads those finished counts to add or
 * remove part of a stone's nScore, so it must come after the first.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

/**
 * 2.2 中式评估算法：同时分析进攻和防御。
 */
public class Eval2_2Mid extends EvalutionCalc
{
    public Eval2_2Mid(Board board)
    {
        super(board);
    }

    /**
     * This per-square counter is recreated at the start of every calcBoard, so counts never carry
     * over between calls. Calls on one instance share it and must not overlap.
     */
    private int[][] evalBoard;
    /**
     * Returns the side's total. An empty board gives 0, because both passes skip null squares.
     */
    @Override
    public int calcBoard(boolean bYour)
    {
        int eval = 0;

        //记录各格被己方保护的次数
        evalBoard = new int[8][8];

        for(int r = 0;r < 8;r++)
        {
            for(int c = 0;c < 8;c++)
            {
                if(stones[r][c] != null)
                {
                    Stone stone = stones[r][c];
                    // For each occupied square, the inherited evalPos supplies nMoveCnt, the
                    // attWays and defWays target lists and their counts nAttCnt and nDefCnt.
                    EvalWays ways = evalPos.getEvalWays(r,c);
                    int waysCnt = ways.nMoveCnt;
                    if(stones[r][c].bYour != bYour)
                    {
                        eval -= stone.nScore;
                        // An opponent pawn costs a row-based amount beyond its nScore. With bYour
                        // true, rows 5 to 7 cost r*80-4: 396 on row 5 and 556 on row 7. Otherwise
                        // rows 0 to 2 cost (3-r)*80: 240 on row 0 and 80 on row 2.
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
                        // Opponent stones stop here, so their attWays and defWays never reach eval
                        // or evalBoard.
                        continue;
                    }

                    int i;
                    //攻击价值更高的棋子时加分更多
                    for(i = 0;i < ways.nAttCnt;i++)
                    {
                        // desStone is used without a null check, so every attWays entry must point
                        // at an occupied square. The test compares nValue rather than nScore.
                        Stone desStone = stones[ways.attWays[i].nDesRow][ways.attWays[i].nDesCols];
                        // A higher-valued target adds a flat 100 if it is a KING, otherwise
                        // nValue/5 (500 gives 100). Any other target adds nValue/20 (500 gives
                        // 25).
                        if(desStone.nValue > stones[r][c].nValue)
                        {
                            if(desStone.nType == Stone.KING)
                                eval += 100;
                            else
                                eval += desStone.nValue / 5;
                        }
                        else
                        {
                            eval += desStone.nValue / 20;
                        }
                    }
                    for(i = 0;i < ways.nDefCnt;i++)
                    {
                        // Squares holding a KING are never counted as protected.
                        if(stones[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols].nType != Stone.KING)
                        {
                            // These counts are read only in the second pass, once every stone has
                            // contributed.
                            evalBoard[ways.defWays[i].nDesRow][ways.defWays[i].nDesCols]++;
                        }
                    }

                    eval += stone.nScore;
                    switch(stone.nType)
                    {
                        case Stone.KING:    //老帅
                            // A KING loses 8 unless at least one defWays target is a PAWN.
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

                            // The opening-column bonus applies only when the KING's nMoveCnt is
                            // exactly 1. Away from rows 0 and 7 it first loses 8.
                            if (stone.nMoveCnt == 1)
                            {
                                if (r != 0 && r != 7)
                                    eval -= 8;
                                // The columns worth 30 depend on both the scored side and the
                                // KING's nColor. A BLACK KING scores on columns 2 or 6 when bYour
                                // is false and on 1 or 5 when it is true; the other colour takes
                                // the opposite pair.
                                if (bYour == false)
                                {
                                    if (stone.nColor == Stone.BLACK)
                                    {
                                        if (c == 2 || c == 6) //出帅口
                                            eval += 30;
                                    }
                                    else
                                    {
                                        if (c == 1 || c == 5) //出帅口
                                            eval += 30;
                                    }
                                }
                                else
                                {
                                    if (stone.nColor == Stone.BLACK)
                                    {
                                        if (c == 1 || c == 5) //出帅口
                                            eval += 30;
                                    }
                                    else
                                    {
                                        if (c == 2 || c == 6) //出帅口
                                            eval += 30;
                                    }
                                }
                            }
                            break;
                        case Stone.ROCK:
                            if (waysCnt >= 12)
                                eval += 20;
                            // Adding 10 and then taking it back nets 10 only when no own stone
                            // shares the column. The +4 and -4 pair below does the same for
                            // opponent stones, so an otherwise empty column is worth 14, or 34
                            // with 12 or more moves.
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
                            // The bishop centre band is rows 3 to 4 and columns 1 to 6, worth 20.
                            if (r > 2 && r < 5 && c > 0 && c < 7)
                                eval += 20;
                            break;
                        case Stone.KNIGHT:
                            //中心位置加分
                            if (r >= 2 && r <= 5 && c >= 2 && c <= 5)
                            {
                                eval += 21;
                                // Rows 3 and 4 inside the box add 15 more, so a KNIGHT there gains
                                // 36 in total.
                                if (r >= 3 && r <= 4)
                                    eval += 15;
                            }
                            break;
                        case Stone.PAWN:  //小兵
                            int tU;
                            boolean bExsistPawn;

                            // Because tU must be above 0, a pawn on row 1 never looks at row 0.
                            // The -12 needs a pawn of the same side on row r-1 of this column.
                            tU = r - 1;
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
                            // The upper bound c + 1 is exclusive, so only files c-1 and c are
                            // scanned, or just c when c is 0. Rows 1 to 5 are checked for a pawn
                            // of either side. The break leaves only the rank loop, and the scan
                            // includes this pawn's own square when r is 1 to 5.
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
                                    eval -= 10;
                                    // One more point comes off when a KING stands on row 7
                                    // of the same column.
                                    if(stones[7][c] != null)
                                    {
                                        if(stones[7][c].nType == Stone.KING)
                                            eval--;
                                    }
                                }
                                // Rows 0 to 2 add 240 - r on top of the (6-r)*4 term. Row 0 gives
                                // 240 + 24 = 264, and row 2 gives 238 + 16 = 254.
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
                                    eval -= 10;
                                    if(stones[0][c] != null)
                                    {
                                        if(stones[0][c].nType == Stone.KING)
                                            eval--;
                                    }
                                }
                                // Rows 5 to 7 add r*80-4, so row 5 gives 396 + 16 = 412. This is
                                // the same r*80-4 charged for opponent pawns on those rows when
                                // bYour is true.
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
            // This pass must follow the first loop, because evalBoard is complete only after every
            // stone has been visited.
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
                        // An opponent stone whose square received at least one of the side's
                        // defWays counts earns half its nScore; a score of 300 gives 150.
                        if(evalBoard[r][c] > 0)
                            eval += stones[r][c].nScore / 2; //对方棋子受威胁时加分
                    }
                }
            }
        }
        return eval;
    }
}
