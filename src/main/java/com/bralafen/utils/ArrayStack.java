/*
 * Keeps a last-in-first-out stack in an Object array, where top both counts the stored elements
 * and indexes the next free slot. push fills slots in order and calls grow when the array is full,
 * and pop and clear null out slots they free.
 */
package com.bralafen.utils;

import java.util.Arrays;

public class ArrayStack<T> implements Stack<T> {
	
	/**
	 * 数组的增长步长
	 */
	private final int growthStep = 5;
	
	/**
	 * 存放元素的数组
	 */
	private Object[] elements;
	
	/**
	 * 栈顶指针
	 */
	private int top = 0;
	
	/**
	 * 当前数组的容量
	 */
	private int capacity = 0;

	
	/**
	 * 根据默认容量创建栈，默认容量为5，每次扩容的步长为5
	 */
	public ArrayStack() {
		super();
		capacity = growthStep;
		
		elements = new Object[capacity];
		top = 0;
	}

	/**
	 * 根据容量创建栈，每次扩容的步长为5
	 * @param capacity 栈容量
	 */
	public ArrayStack( int capacity ) {
		super();
		this.capacity = capacity;
		
		this.elements = new Object[this.capacity];
		this.top = 0;
	}
	
	/**
	 * 增加数组的容量
	 */
	private void grow() {
		// Capacity grows linearly by five, so a stack built with capacity 5 goes to 10 and then
		// 15, and all existing elements are copied each time.
		capacity += growthStep;
		Object[] newElements = new Object[capacity];
		System.arraycopy(elements, 0, newElements, 0, elements.length);
		Arrays.fill(elements, null);
		elements = newElements;
	}

	/**
	 * 栈的弹出操作
	 * @exception NullPointerException 栈空抛出该异常
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T pop() {
		
		if ( top > 0 ) {
			top --;
			
			Object element = elements[top];
			elements[top] = null;
			
			return (T) element;
		}
		
		throw new NullPointerException();
	}

	@Override
	public void push(T obj) {
		
		// 如果当前插入的下表大于size，则需要扩充数组的容量
		// 数组扩充容量策略为直接在当前容量的基础上增加step个容量
		if ( top < capacity ) {
			elements[top] = obj;
			top ++;
		} else {
			// After grow, top is below capacity, so this recursive push stores the element on its
			// first retry and recurses only one level.
			grow();
			push(obj);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public T peek() {
		return (T) elements[top - 1];
	}

	@Override
	public boolean isEmpty() {
		return top == 0;
	}

	@Override
	public void clear() {
		top = 0;
		Arrays.fill(elements, null);
		// Capacity goes back to five here even if the constructor was given a different size.
		capacity = growthStep;
		elements = new Object[capacity];
	}

	@Override
	public int size() {
		return this.top;
	}

}
