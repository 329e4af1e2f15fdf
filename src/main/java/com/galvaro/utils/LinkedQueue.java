package com.galvaro.utils;

public class LinkedQueue<T> {

        ListNode head = null;
        ListNode tail = null;
        int size = 0;


        /**
         * Constructs an empty LinkedQueue.
         */
        public LinkedQueue (){

        }



        /**
        * Enqueue - Puts new object to the tail of this queue.
        */
        public void enqueue(T o){
                ListNode n = new ListNode(this, o);
                size++;

                if (tail != null){
                        tail.next  = n;
                        tail = tail.next;
                } else {
                        head = n;
                        tail = n;
                }
        }


        /**
         * checks if the given object is contained in this queue or not.
         * @return boolean true if contains o.
         */
        public boolean contains(T o){
                ListNode ret = head;
                while (ret != null && ret.value != o){
                        ret = ret.next;
                }
                if(ret != null){
                        return true;
                } else{
                        return false;
                }
        }



        /**
        * Dequeue - Takes object from head of this queue.
        * @return Object prepared to take action if null.
        */
        public T dequeue(){
                ListNode ret;
                if (head != null){
                        ret = head;
                        head = head.next;
                        if (head == null){
                                tail = null;
                        }
                        ret.next = null;
                        size--;
                        return (T) ret.value;
                } else {
                        return null;
                }
        }


        /**
         * peek - Returns object of next head.
         * @return Object prepared to take action if null.
         */
        public T peek(){
                if(head != null){
                        return (T) head.value;
                }
                else return null;
        }

        /**
        * isEmpty - checks if there are elements in this queue.
        * @return boolean, queue is empty or not.
        */
        public boolean isEmpty(){
                if(head == null){
                        return true;
                } else {
                        return false;
                }
        }

        /**
         * size - gets the number of elements in this queue.
         * @return int, Size of this queue.
         */
        public int size(){
                return  size;
        }

}
