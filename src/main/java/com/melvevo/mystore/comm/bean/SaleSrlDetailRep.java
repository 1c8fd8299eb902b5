/*
 * Gives a list of Nobj_SaleSrlDetail items its own type name and adds no members.
 */
package com.melvevo.mystore.comm.bean;

import java.util.ArrayList;

public class SaleSrlDetailRep extends ArrayList<Nobj_SaleSrlDetail>{


}
