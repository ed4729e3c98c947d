/*
 * Picks a random element with probability proportional to its weight. addEntity keeps distSum
 * equal to the total of all stored weights, and getResult walks the running sums against a random
 * point in [0, distSum).
 */
package soldelia.forum.util;

import java.util.HashMap;

public class DistributedRandom {
	private double distSum = 0; /*将会是所有元素的权重值之和*/
	private HashMap<Object, Double> distribution = new HashMap<Object, Double>();
	
	public DistributedRandom()
	{
	}
	
	/**
	 * 将Object对象添入DistributedRandom中，并为之设置好权重值.
	 * 用已存在的element对象调用此方法，将重置它的权重值。
	 * @param element 要添入的Object对象
	 * @param weight 此Object对象的权重值
	 */
	public void addEntity(Object element, double weight)
	{
		// Re-adding an element first subtracts its old weight, which keeps distSum exact.
		if(distribution.get(element) != null)/*如果已存在*/
			distSum -= (double) distribution.get(element);
										 /*从权重值总和中减去*/
		distribution.put(element, weight); /*放入或重置*/
		distSum += weight;
									 /*将新权重值加入权重总和中*/
	}
	
	/**
	 * 清除所有数据.
	 */
	public void clear()
	{
		distSum = 0;
		
		if(distribution != null)
			distribution.clear();
	}

	/**
	 * 返回随机得到的Object对象
	 */
	public Object getResult()
	{
		if(distribution.size() == 0)	return null;
		
		double result = Math.random(); /*0到1范围的随机数*/
		double ratio = 1.0 / distSum; /*1/weight为规格化因数*/
		double tempSum = 0;
				
	    for(Object element : distribution.keySet())
	    {
	      tempSum += (double) distribution.get(element);
	      // Since result/ratio equals result*distSum, weights of A=1 and B=3 with a draw of 0.5
	      // give a point of 2. A's running sum of 1 falls short, so B is returned at a running sum
	      // of 4.
	      if (result / ratio <= tempSum)
	        return element;
	    }
	    
		return null; /*如果没有满足条件的值，将返回null*/
	}
}
